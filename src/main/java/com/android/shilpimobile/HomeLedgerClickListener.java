package com.android.shilpimobile;

import android.view.View;

/**
 * Opens the financial ledger from the home screen by posting a GetFinLgr request.
 */
class HomeLedgerClickListener implements View.OnClickListener {
    final MainActivity.HomeView homeView;
    HomeLedgerClickListener(MainActivity.HomeView homeView) {
        this.homeView = homeView;
    }
    public void onClick(View v) {
        MainActivity.currentAction = "GetFinLgr";
        MainActivity.currentTitle = "Financial Ledger";
        // Parameters are action~accountType~userId, for example "GetFinLgr~X~42".
        MainActivity.requestParams = MainActivity.currentAction + "~" + PreferencesHelper.getString2(MainActivity.appContext, "accountType") + "~" + PreferencesHelper.getString2(MainActivity.appContext, "userId");
        // Slot 0 of paramsHistory always gets the ledger request.
        MainActivity.paramsHistory[0] = MainActivity.requestParams;
        MainActivity.drawer.i(MainActivity.drawerPanel);
        if (MainActivity.isNetworkAvailable()) {
            String[] params = new String[] { MainActivity.requestParams, MainActivity.currentAction, MainActivity.currentTitle, MainActivity.showResultFlag.toString() };
            MainActivity.requestTask = new ServerRequestTask(new MainActivity());
            MainActivity.requestTask.execute(params);
        } else {
            MainActivity.alertDialog = MainActivity.alertBuilder.create();
            MainActivity.alertBuilder.setMessage("Data connection not available!").setPositiveButton("Close", MainActivity.closeListener).setTitle("No Data Connection").show();
        }
    }
}
