/*
 * RetryRunnable posts this with a delay; it hides the main activity's progress indicator on the
 * handler's thread.
 */
package com.android.shilpimobile;

class RetryDelayRunnable implements Runnable {
    final RetryRunnable retryTask;

    RetryDelayRunnable(final RetryRunnable retryTask) {
        this.retryTask = retryTask;
    }

    @Override
    public void run() {
        MainActivity.hideProgress();
    }
}
