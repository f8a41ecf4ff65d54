/*
 * Closes the dialog on any button press, whichever button it was.
 */
package com.android.shilpimobile;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final RegisterActivity activity;

    DismissDialogListener2(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
