/*
 * Dialog button listener that takes no action on any button. Its switch has only a default branch.
 */
package com.android.shilpimobile;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {

	final RegisterActivity activity;

	 NoOpDialogClickListener(RegisterActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		default:
			break;
		}
	}
}
