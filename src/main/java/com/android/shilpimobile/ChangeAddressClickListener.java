/*
 * Checks the four address fields shown by MainActivity and, when the first line is filled, sends a
 * change-address request through ServerRequestTask. Trimmed field values are kept on the
 * changeAddress object. On a validation failure the handler shows messages on that object's
 * errorView and clears its submitted flag. The request name and title come from
 * MainActivity.selectedRequest and selectedRequestTitle, so the form's caller must set them first.
 */
package com.android.shilpimobile;

import android.view.View;

class ChangeAddressClickListener implements View.OnClickListener {
	final changeAddress address;

	ChangeAddressClickListener(changeAddress change) {
		address=change;
	}

	@Override
	public void onClick(View v) {
		// All four lines are read and trimmed before any check, so the stored values never carry
		// leading or trailing spaces.
		address.addressLine1 =MainActivity.addressLine1Input.getText().toString();
		address.addressLine2 = MainActivity.addressLine2Input.getText().toString();
		address.addressLine3 = MainActivity.addressLine3Input.getText().toString();
		address.addressLine4 = MainActivity.addressLine4Input.getText().toString();
		address.addressLine1 =address.addressLine1.trim();
		address.addressLine2 = address.addressLine2.trim();
		address.addressLine3 = address.addressLine3.trim();
		address.addressLine4 = address.addressLine4.trim();
		if (address.addressLine1.equalsIgnoreCase("")) {
			MainActivity.addressLine1Input.setError("Address Line 1 is mandatory");
			address.errorView.setVisibility(View.VISIBLE);
			address.errorView.setText("Address Line 1 is mandatory, Please enter valid address");
			address.submitted = false;
			return;
		}
		if (address.addressLine1.trim().length() == 0) {
			MainActivity.addressLine1Input.setError("Please enter valid address");
			address.errorView.setVisibility(View.VISIBLE);
			address.errorView.setText("Address Line 1 is mandatory, Please enter valid address");
			address.submitted = false;
			return;
		}

		// Clears any earlier error before sending.
		address.errorView.setVisibility(View.GONE);
		// Example: lines "12 Main St", "", "Block B", "" produce "<request>~<acct>~<user>~12 Main
		// St~~Block B~". Empty lines keep their slot as consecutive tildes, so the field positions
		// stay fixed.
		MainActivity.requestKey=MainActivity.selectedRequest + "~" + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType") + "~"
				+ PreferencesHelper.getString2(MainActivity.currentActivity, "userId") + "~" + address.addressLine1 + "~" + address.addressLine2 + "~" + address.addressLine3 + "~"
				+ address.addressLine4;
		if (MainActivity.isNetworkAvailable()) {
			MainActivity.stockTransferTask=new ServerRequestTask((MainActivity) MainActivity.currentActivity);
			String[] arrayOfString = new String[4];
			arrayOfString[0]=MainActivity.requestKey;
			arrayOfString[1]=MainActivity.selectedRequest;
			arrayOfString[2]=MainActivity.selectedRequestTitle;
			// "false" is the fourth task parameter used by the change forms, unlike the "true"
			// passed by the profile lookups.
			arrayOfString[3] = "false";
			MainActivity.stockTransferTask.execute(arrayOfString);
			return;
		}

		MainActivity.alertDialog=MainActivity.alertBuilder.create();
		MainActivity.alertBuilder.setMessage("Data connection not available!").setPositiveButton("Close", MainActivity.closeListener)
				.setTitle("No Data Connection").show();
	}
}
