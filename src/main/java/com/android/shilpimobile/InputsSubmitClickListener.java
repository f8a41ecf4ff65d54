package com.android.shilpimobile;

import android.view.View;

import java.util.Calendar;

/**
 * Builds the "~"-joined request parameters for the current report action and starts a
 * ServerRequestTask.
 */
class InputsSubmitClickListener implements View.OnClickListener{
	final
    MainActivity.InputsView inputsView;
	InputsSubmitClickListener(MainActivity.InputsView inputsView){
		this.inputsView =inputsView;
	}
	
	public void onClick(View arg0) {
		// Each case appends fields to the base action~accountType~userId, in the order the server
		// reads them.
		MainActivity.requestKey = MainActivity.selectedRequest+"~"+PreferencesHelper.getString2(MainActivity.currentActivity, "accountType")+"~"+PreferencesHelper.getString2(MainActivity.currentActivity, "userId");
		switch (MainActivity.selectedRequest) {
		case "GetTradeConfNet":
			// With no date picked, today's date is used. It is stored in separator and reused
			// by later requests.
			if (MainActivity.separator.equalsIgnoreCase("")) {
				MainActivity.calendar = Calendar.getInstance();
				MainActivity.separator = inputsView.dateFormat.format(MainActivity.calendar.getTime());
			}
			MainActivity.requestKey += "~" + MainActivity.separator + "~" + inputsView.currentSegment;
			break;
		case "GetObligation":
			if (MainActivity.separator.equalsIgnoreCase("")) {
				MainActivity.calendar = Calendar.getInstance();
				MainActivity.separator = inputsView.dateFormat.format(MainActivity.calendar.getTime());
			}
			// Obligation always asks for segment "ALL", whatever the spinner shows.
			MainActivity.requestKey += "~" + MainActivity.separator + "~" + "ALL";
			break;
		case "GetBankDetails":
			MainActivity.requestKey += "";
			// Bank and DP details add no fields and force fragment display, which stays set for
			// later requests.
			MainActivity.requestInput = true;
			break;
		case "GetDpDetails":
			MainActivity.requestKey += "";
			MainActivity.requestInput = true;
			break;
		case "GetDaySummary":
			if (MainActivity.separator.equalsIgnoreCase("")) {
				MainActivity.calendar = Calendar.getInstance();
				MainActivity.separator = inputsView.dateFormat.format(MainActivity.calendar.getTime());
			}
			MainActivity.requestKey += "~" + MainActivity.separator;
			break;
		case "GetShortMargin":
			// Falls back to the spinner's current item when no segment was chosen.
			if (inputsView.selectedSegment.equalsIgnoreCase("")) {
				inputsView.selectedSegment = MainActivity.periodSpinner.getSelectedItem().toString();
			}
			MainActivity.requestKey += "~" + inputsView.selectedSegment + "~" + inputsView.currentSegment;
			break;
		case "GetHoldingDetails":
			// Holdings send separator as it is, even if empty, then a fixed "0" as the last
			// field.
			MainActivity.requestKey += "~" + MainActivity.separator + "~" + inputsView.currentSegment + "~" + "0";
			// pendingTitle drives the row filter in handleResponse for holdings, open positions and
			// stock transfer.
			MainActivity.pendingTitle = inputsView.searchEdit.getText().toString();
			break;
		case "GetPayinPayoutShort":
			if (MainActivity.separator.equalsIgnoreCase("")) {
				MainActivity.calendar = Calendar.getInstance();
				MainActivity.separator = inputsView.dateFormat.format(MainActivity.calendar.getTime());
			}
			MainActivity.requestKey += "~" + MainActivity.separator;
			break;
		case "GetContractNotes":
			if (MainActivity.separator.equalsIgnoreCase("")) {
				MainActivity.calendar = Calendar.getInstance();
				MainActivity.separator = inputsView.dateFormat.format(MainActivity.calendar.getTime());
			}
			MainActivity.requestKey += "~" + MainActivity.separator + "~" + inputsView.currentSegment;
			break;
		case "GetOpenPosition":
			if (MainActivity.separator.equalsIgnoreCase("")) {
				MainActivity.calendar = Calendar.getInstance();
				MainActivity.separator = inputsView.dateFormat.format(MainActivity.calendar.getTime());
			}
			MainActivity.requestKey += "~" + MainActivity.separator + "~" + inputsView.currentSegment;
			MainActivity.pendingTitle = inputsView.searchEdit.getText().toString();
			break;
		case "GetStockTransfer":
			if (MainActivity.separator.equalsIgnoreCase("")) {
				MainActivity.calendar = Calendar.getInstance();
				MainActivity.separator = inputsView.dateFormat.format(MainActivity.calendar.getTime());
			}
			MainActivity.requestKey += "~" + MainActivity.separator;
			MainActivity.pendingTitle = inputsView.searchEdit.getText().toString();
			break;
		default:
			break;
		}
		// Parameters are rebuilt on every tap, so a retry after losing connection sends current
		// values.
		if (MainActivity.isNetworkAvailable()) {
			String[] params = new String[] { MainActivity.requestKey, MainActivity.selectedRequest, MainActivity.selectedRequestTitle, MainActivity.requestInput.toString() };
			MainActivity.requestTask = new ServerRequestTask((MainActivity) MainActivity.currentActivity);
			MainActivity.requestTask.execute(params);
		} else {
			MainActivity.alertDialog = MainActivity.alertBuilder.create();
			MainActivity.alertBuilder.setMessage("Data connection not available!").setPositiveButton("Close", MainActivity.closeListener).setTitle("No Data Connection").show();
		}
	}
}
