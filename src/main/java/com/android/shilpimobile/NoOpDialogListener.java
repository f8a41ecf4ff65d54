/*
 * Dialog button handler that holds its MainActivity but does nothing, so pressing the button has
 * only the dialog's default dismissal.
 */
package com.android.shilpimobile;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	NoOpDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
