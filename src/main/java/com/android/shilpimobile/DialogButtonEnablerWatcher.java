/*
 * Enables the dialog's positive button only while the watched text is non-empty. getButton returns
 * null until the dialog has been shown, so the watcher must be attached after show.
 */
package com.android.shilpimobile;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

class DialogButtonEnablerWatcher implements TextWatcher
{
    final RegisterActivity activity;
    private final AlertDialog dialog;

    DialogButtonEnablerWatcher(RegisterActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void afterTextChanged(Editable s) {
        // Length is checked untrimmed, so "  " (length 2) enables the button.
        if (s.toString().length() == 0)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        else
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
