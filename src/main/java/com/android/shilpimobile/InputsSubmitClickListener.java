/*
 * Builds and sends the report request when the inputs form is submitted. It starts from
 * selectedRequest~accountType~userId and appends the date, segment or search fields each report
 * needs, read from MainActivity statics and the InputsView it holds. It then starts a
 * ServerRequestTask with key, action, title and requestInput, or shows a No Data Connection alert
 * when offline. The date and segment listeners must have run first for the user's choices to be
 * used; an empty date falls back to today.
 */
package com.android.shilpimobile;

import android.view.View;

import java.util.Calendar;

class InputsSubmitClickListener implements View.OnClickListener{
	final
    InputsView inputsView;
	InputsSubmitClickListener(InputsView inputsView){
		this.inputsView =inputsView;
	}
	
	public void onClick(View arg0) {
		MainActivity.requestKey = MainActivity.selectedRequest+"~"+PreferencesHelper.getString2(MainActivity.currentActivity, "accountType")+"~"+PreferencesHelper.getString2(MainActivity.currentActivity, "userId");
		switch (MainActivity.selectedRequest) {
		case "GetTradeConfNet":
			// An empty date means none was picked, so today's date is used, in the picker's
			// format, and written back to selectedDate so later requests reuse it. Example:
			// GetTradeConfNet with no date and segment S gives
			// GetTradeConfNet~accountType~userId~today~S.
			if (MainActivity.selectedDate.equalsIgnoreCase("")) {
				MainActivity.calendar = Calendar.getInstance();
				MainActivity.selectedDate = inputsView.dateFormat.format(MainActivity.calendar.getTime());
			}
			MainActivity.requestKey += "~" + MainActivity.selectedDate + "~" + inputsView.currentSegment;
			break;
		case "GetObligation":
			if (MainActivity.selectedDate.equalsIgnoreCase("")) {
				MainActivity.calendar = Calendar.getInstance();
				MainActivity.selectedDate = inputsView.dateFormat.format(MainActivity.calendar.getTime());
			}
			// The obligation request always asks for the ALL segment and ignores the spinner.
			MainActivity.requestKey += "~" + MainActivity.selectedDate + "~" + "ALL";
			break;
		case "GetBankDetails":
			MainActivity.requestKey += "";
			// Bank and DP details send only the three base fields and set requestInput, so the
			// task receives "true" and shows the result as a screen added over the current one.
			MainActivity.requestInput = true;
			break;
		case "GetDpDetails":
			MainActivity.requestKey += "";
			MainActivity.requestInput = true;
			break;
		case "GetDaySummary":
			if (MainActivity.selectedDate.equalsIgnoreCase("")) {
				MainActivity.calendar = Calendar.getInstance();
				MainActivity.selectedDate = inputsView.dateFormat.format(MainActivity.calendar.getTime());
			}
			MainActivity.requestKey += "~" + MainActivity.selectedDate;
			break;
		case "GetShortMargin":
			// With no segment chosen yet, the value shown in periodSpinner is used and kept in
			// selectedSegment for later submits.
			if (inputsView.selectedSegment.equalsIgnoreCase("")) {
				inputsView.selectedSegment = MainActivity.periodSpinner.getSelectedItem().toString();
			}
			MainActivity.requestKey += "~" + inputsView.selectedSegment + "~" + inputsView.currentSegment;
			break;
		case "GetHoldingDetails":
			// Holdings use selectedDate as it stands, even when empty, and end the key with a
			// fixed 0 field.
			MainActivity.requestKey += "~" + MainActivity.selectedDate + "~" + inputsView.currentSegment + "~" + "0";
			// searchValue drives the row filter in handleResponse for holdings, open positions and
			// stock transfer.
			MainActivity.searchValue = inputsView.searchEdit.getText().toString();
			break;
		case "GetPayinPayoutShort":
			if (MainActivity.selectedDate.equalsIgnoreCase("")) {
				MainActivity.calendar = Calendar.getInstance();
				MainActivity.selectedDate = inputsView.dateFormat.format(MainActivity.calendar.getTime());
			}
			MainActivity.requestKey += "~" + MainActivity.selectedDate;
			break;
		case "GetContractNotes":
			if (MainActivity.selectedDate.equalsIgnoreCase("")) {
				MainActivity.calendar = Calendar.getInstance();
				MainActivity.selectedDate = inputsView.dateFormat.format(MainActivity.calendar.getTime());
			}
			MainActivity.requestKey += "~" + MainActivity.selectedDate + "~" + inputsView.currentSegment;
			break;
		case "GetOpenPosition":
			if (MainActivity.selectedDate.equalsIgnoreCase("")) {
				MainActivity.calendar = Calendar.getInstance();
				MainActivity.selectedDate = inputsView.dateFormat.format(MainActivity.calendar.getTime());
			}
			MainActivity.requestKey += "~" + MainActivity.selectedDate + "~" + inputsView.currentSegment;
			MainActivity.searchValue = inputsView.searchEdit.getText().toString();
			break;
		case "GetStockTransfer":
			if (MainActivity.selectedDate.equalsIgnoreCase("")) {
				MainActivity.calendar = Calendar.getInstance();
				MainActivity.selectedDate = inputsView.dateFormat.format(MainActivity.calendar.getTime());
			}
			MainActivity.requestKey += "~" + MainActivity.selectedDate;
			MainActivity.searchValue = inputsView.searchEdit.getText().toString();
			break;
		// Any other action is sent with only the three base fields.
		default:
			break;
		}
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
