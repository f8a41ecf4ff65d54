package com.android.shilpimobile;

import android.view.View;

import java.util.Objects;

class ViewTaskClickListener implements View.OnClickListener {

    @Override
    public void onClick(final View v) {
        // A fresh MainActivity instance, not the running one, is passed to the task;
        // requireNonNull can never fail on a new object.
        MainActivity temp = new MainActivity();
        MainActivity.refreshTask = new ContractNoteTask(Objects.requireNonNull(temp));
        // The clicked view's id doubles as the index into historyList, so ids must match list
        // positions.
        MainActivity.refreshTask.execute(new String[]{MainActivity.historyList.get(v.getId())});
    }
}
