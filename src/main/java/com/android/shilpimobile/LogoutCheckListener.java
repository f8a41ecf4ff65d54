/*
 * Mirrors a compound button's checked state into the activity's isOpen flag: true when checked,
 * false when unchecked.
 */
package com.android.shilpimobile;

import android.widget.CompoundButton;

class LogoutCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;

    LogoutCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.isOpen = true;
        } else if (!isChecked) {
            activity.isOpen = false;
        }
    }
}
