/*
 * Dismisses the dialog that delivered the click, whichever button was pressed, and keeps the
 * DetailsDialogClickListener it was built for.
 */
package com.android.shilpimobile;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final DetailsDialogClickListener owner;

    DismissDialogListener(final DetailsDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
