package com.android.shilpimobile;

import android.view.View;

class DepositoryDetailsClickListener implements View.OnClickListener {
	 final MyProfileFragment2 fragment;

	 /**
	  * Sets the depository request globals, then sends it or reports no connection.
	  */
	 DepositoryDetailsClickListener(MyProfileFragment2 fragment) {
		 this.fragment =fragment;
	}

	@Override
	public void onClick(View view) {
		MainActivity.selectedRequest = "GetDpDetails";
		MainActivity.selectedRequestTitle = "Depository Details";
		MainActivity.isProfile = false;
		// Key is request name, account type and user id joined by "~", e.g.
		// "GetDpDetails~type~id".
		MainActivity.requestKey = MainActivity.selectedRequest + "~" + PreferencesHelper.getString2(MainActivity.appContext, "accountType") + "~"
				+ PreferencesHelper.getString2(MainActivity.appContext, "userId");
		if (MainActivity.isNetworkAvailable()) {
			MainActivity.stockTransferTask = new ServerRequestTask((MainActivity) MainActivity.currentActivity);
			String[] arrayOfString = new String[4];
			arrayOfString[0] = MainActivity.requestKey;
			arrayOfString[1] = MainActivity.selectedRequest;
			arrayOfString[2] = MainActivity.selectedRequestTitle;
			// Task arguments are key, request name, title and the flag "true", as for bank
			// details.
			arrayOfString[3] = "true";
			MainActivity.stockTransferTask.execute(arrayOfString);
			return;
		}
		// Without a connection no task is started and only a dialog is shown.
		MainActivity.alertDialog = MainActivity.alertBuilder.create();
		MainActivity.alertBuilder.setMessage("Data connection not available!").setPositiveButton("Close", MainActivity.closeListener)
				.setTitle("No Data Connection").show();
	}
}
