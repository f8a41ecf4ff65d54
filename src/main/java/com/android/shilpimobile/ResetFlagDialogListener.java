/*
 * Dialog button handler that, for whichever button is pressed, clears MainActivity's
 * isDialogVisible flag and then dismisses the dialog.
 */
package com.android.shilpimobile;

import android.content.DialogInterface;

class ResetFlagDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	ResetFlagDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.isDialogVisible = false;
		dialog.dismiss();
	}
}
