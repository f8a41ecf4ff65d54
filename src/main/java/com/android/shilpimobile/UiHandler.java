/*
 * Handles messages on the thread that created it: what 0 calls MainActivity.showProgress unless
 * the activity held in appContext is finishing, and other codes are ignored.
 */
package com.android.shilpimobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if(!((Activity) MainActivity.appContext).isFinishing()){
                    MainActivity.showProgress();
                }
                break;

        }
    }

}
