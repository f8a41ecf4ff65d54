/*
 * Handles a tap on the financial ledger entry. It sets the shared request name and title, builds
 * the key action~accountType~userId from stored preferences and closes the drawer. When the
 * network is up it starts a ServerRequestTask; otherwise it shows a No Data Connection alert
 * instead of sending.
 */
package com.android.shilpimobile;

import android.view.View;

class HomeLedgerClickListener implements View.OnClickListener {
    final HomeView homeView;
    HomeLedgerClickListener(HomeView homeView) {
        this.homeView = homeView;
    }
    public void onClick(View v) {
        MainActivity.selectedRequest = "GetFinLgr";
        MainActivity.selectedRequestTitle = "Financial Ledger";
        MainActivity.requestKey = MainActivity.selectedRequest + "~" + PreferencesHelper.getString2(MainActivity.appContext, "accountType") + "~" + PreferencesHelper.getString2(MainActivity.appContext, "userId");
        // Slot 0 of requestParams always gets the ledger request.
        MainActivity.requestParams[0] = MainActivity.requestKey;
        MainActivity.drawerLayout.closeDrawer(MainActivity.drawerContainer);
        if (MainActivity.isNetworkAvailable()) {
            // The order must match what postRequest reads: index 0 the key, 1 the action, 2 the
            // title and 3 the string form of requestInput, which becomes the show-result flag.
            String[] params = new String[] { MainActivity.requestKey, MainActivity.selectedRequest, MainActivity.selectedRequestTitle, MainActivity.requestInput.toString() };
            MainActivity.requestTask = new ServerRequestTask((MainActivity) MainActivity.currentActivity);
            MainActivity.requestTask.execute(params);
        } else {
            MainActivity.alertDialog = MainActivity.alertBuilder.create();
            MainActivity.alertBuilder.setMessage("Data connection not available!").setPositiveButton("Close", MainActivity.closeListener).setTitle("No Data Connection").show();
        }
    }
}
