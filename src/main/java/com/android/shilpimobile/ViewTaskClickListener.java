/*
 * On each click, starts a new ContractNoteTask stored as the refresh task, passing the history
 * entry whose index equals the clicked view's id.
 */
package com.android.shilpimobile;

import android.view.View;

import java.util.Objects;

class ViewTaskClickListener implements View.OnClickListener {

    @Override
    public void onClick(final View v) {
        // The running MainActivity is passed to the task.
        MainActivity activity = (MainActivity) MainActivity.currentActivity;
        // requireNonNull throws when no current activity exists, before any task is created.
        MainActivity.refreshTask = new ContractNoteTask(Objects.requireNonNull(activity));
        MainActivity.refreshTask.execute(new String[]{MainActivity.historyList.get(v.getId())});
    }
}
