/*
 * Dialog click handler that takes no action of its own for the positive, negative or any other
 * button.
 */
package com.android.shilpimobile;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final FirstActivity activity;

    EmptyDialogListener(FirstActivity activity) {
        this.activity = activity;
    }

    /**
     * Every branch does nothing, so the dialog just closes.
     */
    public void onClick(DialogInterface dialog, int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            case DialogInterface.BUTTON_POSITIVE:
                break;
            // BUTTON_NEUTRAL and any other value fall through the switch with the same result.
            case 1:
                break;
        }
    }
}
