/*
 * Checks the quantity typed into a stock transfer dialog after every edit. The parsed number is
 * stored in MainActivity.transferQuantity and compared with the "Holding" value of the holding's
 * JSON. The dialog's positive button is enabled, and the error view hidden, only when the quantity
 * doesn't exceed that holding. Only afterTextChanged does any work.
 */
package com.android.shilpimobile;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class QuantityTextWatcher implements TextWatcher {

	private final EditText quantityField;
	private final TextView errorView;
	private final JSONObject holdingObject;
	private final AlertDialog confirmDialog;

	QuantityTextWatcher(EditText quantityField, TextView errorView, JSONObject holdingObject, AlertDialog confirmDialog) {
		this.quantityField = quantityField;
		this.errorView = errorView;
		this.holdingObject = holdingObject;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			// An empty field also throws here, so clearing the text disables the button. In that
			// case transferQuantity keeps the value it had before.
			MainActivity.transferQuantity =  Integer.parseInt(quantityField.getText().toString());
		} catch(NumberFormatException nfe) {
			quantityField.setError("Please enter valid quantity");
			errorView.setVisibility(View.VISIBLE);
			// Text that is not a number keeps Proceed disabled, whatever the last count was.
			confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
			return;
		}
		// If "Holding" is missing or not a number, availableCount stays 0. Then any quantity above
		// 0 disables the button, and 0 enables it.
		int availableCount = 0;
		try {
			availableCount = Integer.parseInt(holdingObject.getString("Holding"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Example: with Holding "100", typing 100 enables the button and hides the error, while
		// 101 disables it and shows the error.
		if (MainActivity.transferQuantity > availableCount) {
			confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
			errorView.setVisibility(View.VISIBLE);
		} else {
			confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
			errorView.setVisibility(View.GONE);
		}
	}

}
