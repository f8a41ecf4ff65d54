/*
 * Handles taps on the top-level drawer entries. It copies the entry's request name, title and
 * input flag into MainActivity's shared fields. It records a request-name-to-position map in
 * activity.selectionMaps unless a matching pair is already there, then passes the whole list to
 * activity.cacheManager.setRows. Requests other than "Requests" and "History" are restarted
 * through activity.restartRequest. "History" shows the History fragment from the "requests"
 * preference, or an alert when that preference is empty.
 */
package com.android.shilpimobile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.shilpi.shilpimobile.R;

import java.util.HashMap;

/*On Click listener for the Menu Items group view*/
class RequestGroupClickListener implements  ExpandableListView.OnGroupClickListener
{

	final MainActivity activity;

	RequestGroupClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		v.setSelected(true);
		Fragment newFragment;
		FragmentManager fragmentManager;

		@SuppressWarnings("unchecked")
		HashMap<String, String> req = (HashMap<String, String>) MainActivity.drawerAdapter.getItem(groupPosition);
		MainActivity.selectedRequest = req.get("requestname");
		MainActivity.selectedRequestTitle = req.get("requestvalue");
		MainActivity.requestInput = Boolean.parseBoolean(req.get("requestinput"));
		boolean flag = false;
		// Every stored map is checked, with no early exit. A map recorded under a different
		// request name returns null from get, and that null is what compareIntegers receives.
		if (this.activity.selectionMaps.size() != 0) {
			for (HashMap<String,Integer> reqKey : this.activity.selectionMaps) {
				// A pair counts as already recorded when compareIntegers returns 1 for the stored
				// position of this request name against groupPosition.
				if(this.activity.navigator.compareIntegers(reqKey.get(MainActivity.selectedRequest), groupPosition) == 1) {
					flag = true;
				}
			}
			// When no pair matched, a new single-entry map is appended, so the list can hold
			// several maps for the same name at different positions.
			if(flag == false) {
				HashMap<String, Integer> requestMap = new HashMap<String, Integer>();
				requestMap.put(MainActivity.selectedRequest, groupPosition);
				this.activity.selectionMaps.add(requestMap);
				Log.d("added request", requestMap.toString());
			}
		} else {
			// The first tap always records its map, without any comparison.
			HashMap<String, Integer> requestMap = new HashMap<String, Integer>();
			requestMap.put(MainActivity.selectedRequest, groupPosition);
			this.activity.selectionMaps.add(requestMap);
			Log.d("added request", requestMap.toString());
		}
		// Runs on every tap, even when no map was added.
		this.activity.cacheManager.setRows(this.activity.selectionMaps);
		// "Requests" matches neither branch, so tapping it only records the selection and returns.
		if (!MainActivity.selectedRequest.equalsIgnoreCase("Requests")
				&& !MainActivity.selectedRequest.equalsIgnoreCase("History"))
		{
			this.activity.restartRequest(groupPosition, MainActivity.selectedRequest, MainActivity.selectedRequestTitle, MainActivity.requestInput);
			MainActivity.selectedIndex = groupPosition;
			this.activity.setTitle(MainActivity.titleName);
		} else if (MainActivity.selectedRequest.equalsIgnoreCase("History")) {

			// update the main content by replacing fragments
			String requestsList = PreferencesHelper.getString2(this.activity, "requests");
			if (!requestsList.equalsIgnoreCase("")) {
				newFragment = new History(requestsList);
				Bundle args = new Bundle();
				fragmentManager = this.activity.getFragmentManager();
				if (newFragment != null) {
					args.putString("params", MainActivity.requestKey);
					newFragment.setArguments(args);
					this.activity.clearBackStack(fragmentManager);
					fragmentManager.beginTransaction().replace(R.id.content_frame, newFragment).commit();
					MainActivity.drawerLayout.closeDrawer(MainActivity.drawerContainer);
				}
			} else {
				MainActivity.alertDialog = MainActivity.alertBuilder
						.create();

				MainActivity.alertBuilder.setMessage("No request details available to show now").setPositiveButton("Close", MainActivity.closeListener).setTitle("Request Details").show();
			}
		}
		// Returning false lets the list carry out its default expand or collapse of the tapped
		// group.
		return false;
	}
}
