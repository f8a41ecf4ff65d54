/*
 * Dismisses the dialog it is attached to; SecurityDetailsClickListener sets it as the Close button
 * handler of its details dialog.
 */
package com.android.shilpimobile;

import android.content.DialogInterface;

class DetailsCloseListener implements DialogInterface.OnClickListener {
    final SecurityDetailsClickListener owner;

    DetailsCloseListener(final SecurityDetailsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
