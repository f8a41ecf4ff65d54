/*
 * Forwards each click to RegisterActivity.showAddAccountDialog and ignores the clicked view.
 */
package com.android.shilpimobile;

import android.view.View;

class RegisterSubmitClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterSubmitClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showAddAccountDialog();
    }
}
