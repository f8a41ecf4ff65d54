package com.android.shilpimobile;

import android.view.View;

class SubmitAmountListener implements View.OnClickListener {
	final MainActivity.InputsView_two inputsView;

	 SubmitAmountListener(MainActivity.InputsView_two paramInputsView) {
		this.inputsView = paramInputsView;
	}

	@Override
	public void onClick(View view) {
		MainActivity.selectedTitle = MainActivity.bankInput.getText().toString();
		MainActivity.stockTransferTitle = MainActivity.nomineeInput.getText().toString();
		MainActivity.stockTransferTitle = MainActivity.stockTransferTitle.trim();
		if (MainActivity.selectedTitle.equalsIgnoreCase("")) {
			MainActivity.bankInput.setError("Please provide valid amount");
			inputsView.errorView.setVisibility(View.VISIBLE);
		} else if (MainActivity.stockTransferTitle.equalsIgnoreCase("")) {
			MainActivity.nomineeInput.setError("Please provide valid description");
			inputsView.errorView.setVisibility(View.VISIBLE);
		} else {
			inputsView.errorView.setVisibility(View.GONE);
			MainActivity.requestKey = MainActivity.selectedRequest + "~" + PreferencesHelper.getString2(MainActivity.appContext, "accountType") + "~"
					+ PreferencesHelper.getString2(MainActivity.appContext, "userId");
			MainActivity.requestKey = MainActivity.requestKey + "~" + MainActivity.selectedTitle + "~" + MainActivity.stockTransferTitle + "~"
					+ PreferencesHelper.getString2(MainActivity.appContext, "BRANCHCODE");
			MainActivity.holdingQuantity = MainActivity.selectedTitle;
			MainActivity.clientCode = MainActivity.stockTransferTitle;
			if (MainActivity.isNetworkAvailable()) {
				MainActivity.stockTransferTask = new ServerRequestTask((MainActivity) MainActivity.currentActivity);
				String[] arrayOfString = new String[4];
				arrayOfString[0] = MainActivity.requestKey;
				arrayOfString[1] = MainActivity.selectedRequest;
				arrayOfString[2] = MainActivity.selectedRequestTitle;
				arrayOfString[3] = "false";
				MainActivity.stockTransferTask.execute(arrayOfString);
				MainActivity.actionButton.setEnabled(false);
				return;
			}

			MainActivity.alertDialog = MainActivity.alertBuilder.create();
			MainActivity.alertBuilder.setMessage("Data connection not available!").setPositiveButton("Close", MainActivity.closeListener)
					.setTitle("No Data Connection").show();
			return;
		}
	}
}
