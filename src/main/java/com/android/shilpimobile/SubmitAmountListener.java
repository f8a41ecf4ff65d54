/*
 * Checks the payment amount and description fields and, when both are filled, sends a payment
 * request through ServerRequestTask. It then disables MainActivity.actionButton until other code
 * re-enables it. The entered values are also copied into MainActivity's shared payment fields.
 */
package com.android.shilpimobile;

import android.view.View;

class SubmitAmountListener implements View.OnClickListener {
	final InputsView_two inputsView;

	 SubmitAmountListener(InputsView_two inputsView) {
		this.inputsView = inputsView;
	}

	@Override
	public void onClick(View view) {
		MainActivity.paymentAmountText = MainActivity.paymentAmountInput.getText().toString();
		// Only the description is trimmed. The amount is used as typed, so an amount of spaces
		// passes the emptiness check.
		MainActivity.paymentDescriptionText = MainActivity.paymentDescriptionInput.getText().toString();
		MainActivity.paymentDescriptionText = MainActivity.paymentDescriptionText.trim();
		if (MainActivity.paymentAmountText.equalsIgnoreCase("")) {
			MainActivity.paymentAmountInput.setError("Please provide valid amount");
			// The error view is shown with whatever text it already holds. The precise message
			// appears on the field itself.
			inputsView.errorView.setVisibility(View.VISIBLE);
		} else if (MainActivity.paymentDescriptionText.equalsIgnoreCase("")) {
			MainActivity.paymentDescriptionInput.setError("Please provide valid description");
			inputsView.errorView.setVisibility(View.VISIBLE);
		} else {
			inputsView.errorView.setVisibility(View.GONE);
			MainActivity.requestKey = MainActivity.selectedRequest + "~" + PreferencesHelper.getString2(MainActivity.appContext, "accountType") + "~"
					+ PreferencesHelper.getString2(MainActivity.appContext, "userId");
			// Example: amount "500", description "ABC01" and branch code "BR1" give
			// "<request>~<acct>~<user>~500~ABC01~BR1".
			MainActivity.requestKey = MainActivity.requestKey + "~" + MainActivity.paymentAmountText + "~" + MainActivity.paymentDescriptionText + "~"
					+ PreferencesHelper.getString2(MainActivity.appContext, "BRANCHCODE");
			MainActivity.paymentAmount = MainActivity.paymentAmountText;
			// The trimmed description is what ends up in MainActivity.clientCode.
			MainActivity.clientCode = MainActivity.paymentDescriptionText;
			if (MainActivity.isNetworkAvailable()) {
				MainActivity.stockTransferTask = new ServerRequestTask((MainActivity) MainActivity.currentActivity);
				String[] arrayOfString = new String[4];
				arrayOfString[0] = MainActivity.requestKey;
				arrayOfString[1] = MainActivity.selectedRequest;
				arrayOfString[2] = MainActivity.selectedRequestTitle;
				arrayOfString[3] = "false";
				MainActivity.stockTransferTask.execute(arrayOfString);
				// The button is disabled only after the task starts, so repeated taps cannot queue
				// a second request.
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
