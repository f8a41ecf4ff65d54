/*
 * Clears the activity's exitPending flag when run.
 */
package com.android.shilpimobile;

class ReturnToExitListener implements Runnable{
    final MainActivity activity;

    ReturnToExitListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.exitPending = false;
    }
}
