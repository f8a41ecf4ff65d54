/*
 * Opens the scrip dialog for one DetailsView row. The row index is taken from the button's id at
 * construction. On click, the shared request is set to "GetStkTrfRequest" with a key built from
 * the stored account type and user id, and MainActivity.showScripDialog receives the row's parsed
 * JSON.
 */
package com.android.shilpimobile;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class DetailsItemClickListener implements View.OnClickListener {
	int viewId;

	DetailsItemClickListener(MyButtonText button) {
		// The button id is used directly as the index into DetailsView.resultRows.
		this.viewId = button.getId();
	}

	@Override
	public void onClick(View v) {
		MainActivity.isLoading = false;
		try {
			MainActivity.selectedRequest = "GetStkTrfRequest";
			MainActivity.requestKey = new StringBuilder(MainActivity.selectedRequest).append("~")
					.append(PreferencesHelper.getString2(MainActivity.appContext, "accountType")).append("~")
					.append(PreferencesHelper.getString2(MainActivity.appContext, "userId")).toString();
			MainActivity.profileObject = new JSONObject(DetailsView.resultRows.get(viewId));
			MainActivity.showScripDialog(MainActivity.appContext, MainActivity.profileObject);
		} catch (JSONException e) {
			// A row that doesn't parse as JSON only prints a stack trace, and no dialog is shown.
			e.printStackTrace();
		}
	}
}
