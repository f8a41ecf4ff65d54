/*
 * On click, removes the current account type through FirstActivity.removeAccountNumber, then
 * reloads the list with loadAccountNumbers.
 */
package com.android.shilpimobile;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final FirstActivity activity;

    LoginClickListener(FirstActivity activity) {
        this.activity = activity;
    }

    public void onClick(View dialog) {
        FirstActivity.removeAccountNumber(activity.accountType);
        activity.loadAccountNumbers();
    }
}
