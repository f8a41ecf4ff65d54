/*
 * Starts RegisterActivity from FirstActivity.appContext with FLAG_ACTIVITY_CLEAR_TOP and then
 * finishes that context.
 */
package com.android.shilpimobile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class OpenRegisterClickListener implements View.OnClickListener {
    final FirstActivity activity;

    OpenRegisterClickListener(FirstActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent i = new Intent(FirstActivity.appContext,RegisterActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // appContext is then cast to Activity and finished, so it must be an Activity instance.
        FirstActivity.appContext.startActivity(i);
        ((Activity) FirstActivity.appContext).finish();
    }
}
