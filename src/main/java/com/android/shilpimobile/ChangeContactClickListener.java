/*
 * Checks the mobile and phone fields and sends a change-contact request once at least one of them
 * is filled. The trimmed values are stored on the changeContact object. If both are empty, both
 * fields and the shared errorView show errors and submitted is cleared.
 */
package com.android.shilpimobile;

import android.view.View;

class ChangeContactClickListener implements View.OnClickListener {
	final changeContact contact;

	ChangeContactClickListener(changeContact contact) {
		this.contact=contact;
	}

	@Override
	public void onClick(View v) {
		contact.contact1 = MainActivity.mobileInput.getText().toString();
		contact.contact2 = MainActivity.phoneInput.getText().toString();
		contact.contact1 =contact.contact1 .trim();
		contact.contact2 = contact.contact2 .trim();
		// The request is rejected only when both fields are empty after trimming. A single filled
		// field is enough.
		if ((contact.contact1 .equalsIgnoreCase("")) && (contact.contact2 .equalsIgnoreCase(""))) {
			MainActivity.mobileInput.setError("Please enter valid mobile number");
			MainActivity.phoneInput.setError("Please enter valid phone number");
			contact.errorView.setVisibility(View.VISIBLE);
			contact.errorView.setText("Please enter either mobile number or phone number to submit the request");
			contact. submitted = false;
		} else {
			contact.errorView.setVisibility(View.GONE);
			// Example: mobile "5550100" with an empty phone gives
			// "<request>~<acct>~<user>~5550100~". The empty phone still takes the last slot.
			MainActivity.requestKey=MainActivity.selectedRequest + "~" + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType") + "~"
					+ PreferencesHelper.getString2(MainActivity.currentActivity, "userId") + "~" + contact.contact1  + "~" + contact.contact2;
			if (MainActivity.isNetworkAvailable()) {
				MainActivity.stockTransferTask=new ServerRequestTask((MainActivity) MainActivity.currentActivity);
				String[] arrayOfString = new String[4];
				arrayOfString[0]=MainActivity.requestKey;
				arrayOfString[1]=MainActivity.selectedRequest;
				arrayOfString[2]=MainActivity.selectedRequestTitle;
				// Passed as the fourth task parameter, the same as in the other change forms.
				arrayOfString[3] = "false";
				MainActivity.stockTransferTask.execute(arrayOfString);
			}else{
				MainActivity.alertDialog=MainActivity.alertBuilder.create();
				MainActivity.alertBuilder.setMessage("Data connection not available!").setPositiveButton("Close", MainActivity.closeListener)
				.setTitle("No Data Connection").show();
			return;

			}
			
		} 
	}
}
