/*
 * Item-tap handler for the details dialog list; it keeps a reference to the listener that built it
 * and takes no action on a tap.
 */
package com.android.shilpimobile;

import android.content.DialogInterface;

class DetailsDialogItemListener implements DialogInterface.OnClickListener {
	final DetailsDialogClickListener owner;

	DetailsDialogItemListener(DetailsDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
