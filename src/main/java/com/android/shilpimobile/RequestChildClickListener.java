/*
 * Handles taps on the child entries of the navigation drawer. The tapped entry's map supplies the
 * request name, title and input flag to MainActivity's shared fields. Any request other than
 * "History" goes to activity.startRequest and becomes the selected index. "History" instead shows
 * a History fragment built from the stored "requests" preference, or an alert when nothing is
 * stored.
 */
package com.android.shilpimobile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.shilpi.shilpimobile.R;

import java.util.HashMap;

/*On Click listener for the Menu Items child view*/
class RequestChildClickListener implements ExpandableListView.OnChildClickListener {

	final MainActivity activity;

	RequestChildClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		v.setSelected(true);
		@SuppressWarnings("unchecked")
		HashMap<String, String> req = (HashMap<String, String>) MainActivity.requestAdapter.getItem(childPosition);
		MainActivity.selectedRequest = req.get("requestname");
		MainActivity.selectedRequestTitle = req.get("requestvalue");
		// parseBoolean gives false for a missing value or for anything other than "true" ignoring
		// case.
		MainActivity.requestInput = Boolean.parseBoolean(req.get("requestinput"));
		Fragment newFragment;
		FragmentManager fragmentManager;
		if (!MainActivity.selectedRequest.equalsIgnoreCase("History")) {
			activity.startRequest(childPosition, MainActivity.selectedRequest, MainActivity.selectedRequestTitle, MainActivity.requestInput);
			MainActivity.selectedIndex = childPosition;
			activity.setTitle(MainActivity.titleName);
		} else if (MainActivity.selectedRequest.equalsIgnoreCase("History")) {
			// update the main content by replacing fragments
			String requestsList = PreferencesHelper.getString2(activity, "requests");
			if(!requestsList.equalsIgnoreCase("")) {
				newFragment = new History(requestsList);
				Bundle args = new Bundle();
				fragmentManager = activity.getFragmentManager();
				if (newFragment != null) {
					args.putString("params", MainActivity.requestKey);
					newFragment.setArguments(args);
					// The back stack is cleared before the replace, and the transaction isn't
					// added to the back stack.
					activity.clearBackStack(fragmentManager);
					fragmentManager.beginTransaction().replace(R.id.content_frame, newFragment).commit();

					MainActivity.drawerLayout.closeDrawer(MainActivity.drawerContainer);
				}
			} else {
				MainActivity.alertDialog = MainActivity.alertBuilder.create();
				MainActivity.alertBuilder.setMessage("No request details available to show now").setPositiveButton("Close", MainActivity.closeListener).setTitle("Request Details").show();
			}
		}
		// Returning false leaves the click unconsumed, so the list's default child-click handling
		// still runs.
		return false;
	}
}
