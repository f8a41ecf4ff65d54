/*
 * Runs on its own thread and schedules hiding the progress indicator 3000 ms later through the
 * details view's handler.
 */
package com.android.shilpimobile;

class RetryRunnable implements Runnable {
    final DataLoadTask task;

    RetryRunnable(final DataLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.view.uiHandler.postDelayed(new RetryDelayRunnable(this), 3000L);
    }
}
