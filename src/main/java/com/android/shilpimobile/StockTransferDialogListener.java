/*
 * Dialog button handler that, for any button, sets the shared selectedRequest to
 * "GetStockTransfer" and dismisses the dialog.
 */
package com.android.shilpimobile;

import android.content.DialogInterface;

class StockTransferDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainActivity.selectedRequest = "GetStockTransfer";
		dialog.dismiss();
	}
}
