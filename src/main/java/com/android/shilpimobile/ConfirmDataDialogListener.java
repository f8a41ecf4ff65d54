/*
 * Acts on the confirm dialog's buttons, and only the positive one does anything. It sends the
 * request already held in MainActivity's shared key, name and title to a new ServerRequestTask
 * when a network is available, or shows a "No Data Connection" alert otherwise. Any other button
 * skips the switch without action.
 */
package com.android.shilpimobile;

import android.content.DialogInterface;

class ConfirmDataDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	ConfirmDataDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which){
			case DialogInterface.BUTTON_POSITIVE:
				if(MainActivity.isNetworkAvailable()) {
					// None of these values is rebuilt here, so they must be set before this dialog
					// appears.
					String[] serverparams = { MainActivity.requestKey, MainActivity.selectedRequest, MainActivity.selectedRequestTitle, "false" };
					activity.requestTask = new ServerRequestTask(activity);
					activity.requestTask.execute(serverparams);
				} else {
					MainActivity.alertDialog = MainActivity.alertBuilder.create();
					MainActivity.alertBuilder.setMessage("Data connection not available!").setPositiveButton("Close", MainActivity.closeListener).setTitle("No Data Connection").show();
				}
			break;
		}
	}
}
