/*
 * Closes the launch activity when either the positive or the negative button of its dialog is
 * pressed; any other button value falls through the switch and leaves it open.
 */
package com.android.shilpimobile;

import android.content.DialogInterface;

class LaunchDialogClickListener implements DialogInterface.OnClickListener {
    final
    Activity_Launch launchActivity;
    LaunchDialogClickListener(Activity_Launch launchActivity) {
        this.launchActivity = launchActivity;
    }
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                launchActivity.finish();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                launchActivity.finish();
                break;
        }
    }
}
