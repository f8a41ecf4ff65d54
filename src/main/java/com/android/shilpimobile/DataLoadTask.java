/*
 * Runs a background step that branches on the request type given at construction. For "data" it
 * posts a rebuild of the details table onto the current activity's UI thread. For any other value
 * it starts a thread that, through the view's handler, later hides the progress indicator.
 */
package com.android.shilpimobile;

import android.os.AsyncTask;
import android.util.Log;

public class DataLoadTask extends AsyncTask {
    final DetailsView view;
    int attempts = 0;
    private String requestType;

    public DataLoadTask(DetailsView view, String args) {
        this.view = view;
        this.requestType = args;
    }

    @Override
    protected void onPreExecute() {
    }

    protected Void loadData(String... arg0) {
        if (!isCancelled()) {
            // Only the exact string "data" counts as success; every other value takes the retry
            // path below.
            if (requestType.equals("data")) {
                Log.i("Data Task", "success");
                MainActivity.currentActivity.runOnUiThread(new DataLoadedRunnable(this));
            } else {
                Log.i("Data Task", "fail");
                // Calls MainActivity.hideProgress after a 3 second delay
                new Thread(new RetryRunnable(this)).start();
            }
        }
        return null;
    }

    protected void finishLoad(Void result) {
        // Passes the result on to AsyncTask's own onPostExecute.
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // loadData reads only requestType, so the task's params are not passed on.
        return loadData();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because loadData always returns null.
        finishLoad((Void) result);
    }
}
