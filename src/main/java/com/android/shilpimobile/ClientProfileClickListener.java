/*
 * Handles a tap that asks for the signed-in client's profile. It sets MainActivity's shared
 * request name and title, builds a request key from the stored account type and user id, and
 * closes the navigation drawer. It then starts a new ServerRequestTask with those values when a
 * network is reported, or shows a "No Data Connection" alert otherwise.
 */
package com.android.shilpimobile;

import android.view.View;

class ClientProfileClickListener implements View.OnClickListener {
	final MainActivity activity;

	ClientProfileClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainActivity.selectedRequest = "GetClientProfile";
		MainActivity.selectedRequestTitle = "My Profile";
		// The key has the form name~accountType~userId. For example, account type A and user 42
		// give "GetClientProfile~A~42".
		MainActivity.requestKey = new StringBuilder(MainActivity.selectedRequest).append("~")
				.append(PreferencesHelper.getString2(activity.getApplicationContext(), "accountType")).append("~")
				.append(PreferencesHelper.getString2(activity.getApplicationContext(), "userId")).toString();
		// The same key goes into the first slot of the shared requestParams array, so later
		// readers of that array see this request.
		MainActivity.requestParams[0] = MainActivity.requestKey;
		MainActivity.drawerLayout.closeDrawer(MainActivity.drawerContainer);
		if(MainActivity.isNetworkAvailable()) {
			String[] serverparams = { MainActivity.requestKey, MainActivity.selectedRequest, MainActivity.selectedRequestTitle, "false" };
			activity.requestTask = new ServerRequestTask(activity);
			activity.requestTask.execute(serverparams);
		} else {
			MainActivity.alertDialog = MainActivity.alertBuilder.create();
			MainActivity.alertBuilder.setMessage("Data connection not available!").setPositiveButton("Close", MainActivity.closeListener).setTitle("No Data Connection").show();
		}
	}
}
