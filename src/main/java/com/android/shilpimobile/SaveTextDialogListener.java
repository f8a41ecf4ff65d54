/*
 * On any dialog button, saves the input text as typed (untrimmed and possibly empty) through
 * saveAccountNumber, and only then calls loadAccounts.
 */
package com.android.shilpimobile;

import android.content.DialogInterface;
import android.widget.EditText;

class SaveTextDialogListener implements DialogInterface.OnClickListener {
    final RegisterActivity activity;
    private final EditText input;

    SaveTextDialogListener(RegisterActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        String value = input.getText().toString();
        activity.saveAccountNumber(value);
        activity.loadAccounts();
    }
}
