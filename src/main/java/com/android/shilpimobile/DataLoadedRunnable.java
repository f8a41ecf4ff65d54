/*
 * Runs on the UI thread to rebuild the details table through DetailsView's static buildTable.
 */
package com.android.shilpimobile;

class DataLoadedRunnable implements Runnable {
    final DataLoadTask task;

    DataLoadedRunnable(DataLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DetailsView.buildTable();
    }
}
