package com.android.shilpimobile;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final FirstActivity activity;

    EmptyDialogListener(FirstActivity activity) {
        this.activity = activity;
    }

    /**
     * -1, -2 and -3 are the positive, negative and neutral button codes; every branch does
     * nothing, so the dialog just closes.
     */
    public void onClick(DialogInterface dialog, int whichButton) {
        switch (whichButton) {
            case -2:
                break;
            case -1:
                break;
            case 1:
                break;
        }
    }
}
