/*
 * Handles the confirm button of a stock transfer dialog. It reads the entered quantity, checks it
 * against the stock's Holding value, appends the transfer details to MainActivity.requestKey and
 * starts a ServerRequestTask, or shows a no-connection alert when the network is down. All shared
 * state lives in static fields of MainActivity, which this listener reads and overwrites.
 */
package com.android.shilpimobile;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

class ProceedClickListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    private final JSONObject stockData;
    private final Context context;

    ProceedClickListener(EditText editText, JSONObject stockData, Context context){
        this.editText = editText;
        this.stockData = stockData;
        this.context = context;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Empty or non-numeric input marks the field and returns before the request key is
            // touched.
            MainActivity.transferQuantity = Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException nfe){
            editText.setError("Please enter valid quantity");
            return;
        }
        // If Holding is missing or not a number, holding stays 0, so any quantity above zero is
        // rejected.
        int holding =0;
        try {
            holding = Integer.parseInt(stockData.getString("Holding"));
        } catch (NumberFormatException | JSONException nfe){
            nfe.printStackTrace();
        }
        if(MainActivity.transferQuantity>holding){
            Toast.makeText(context,"Please enter allowed quantity only",Toast.LENGTH_LONG).show();
            editText.setError("Please enter valid quantity");
        } else {
            try {
                // Appends DPID, client id, scrip code, ISIN, quantity and branch code, each after
                // a tilde, to the existing key; each press that reaches here appends again. If
                // ISIN is missing, requestKey and transferQuantityText stay unchanged and the
                // request below still goes out.
                MainActivity.requestKey = MainActivity.requestKey + "~" + PreferencesHelper.getString2(MainActivity.currentActivity, "DPID") + "~" + PreferencesHelper.getString2(MainActivity.currentActivity, "DPCLIENTID") + "~" + MainActivity.scripCode + "~" + stockData.getString("ISIN") + "~" + MainActivity.transferQuantity + "~" + PreferencesHelper.getString2(MainActivity.currentActivity, "BRANCHCODE");
                MainActivity.transferQuantityText = String.valueOf(MainActivity.transferQuantity);
            } catch (JSONException nfe) {
                nfe.getMessage();
            }
            if (MainActivity.isNetworkAvailable()) {
                // Passed to execute in this order: key, request name, request title, request input
                // as a string.
                String[] serverParams = new String[]{MainActivity.requestKey, MainActivity.selectedRequest, MainActivity.selectedRequestTitle, MainActivity.requestInput.toString()};
                MainActivity mainActivity = (MainActivity) MainActivity.currentActivity;
                // requireNonNull throws NullPointerException if no current activity is set, before
                // any task is created.
                MainActivity.stockTransferTask = new ServerRequestTask(Objects.requireNonNull(mainActivity));
                MainActivity.stockTransferTask.execute(serverParams);
            } else {
                MainActivity.selectedRequest = "GetStockTransfer";
                MainActivity.alertDialog = MainActivity.alertBuilder.create();
                MainActivity.alertBuilder.setMessage("Data connection not available!").setPositiveButton("Close", MainActivity.closeListener).setTitle("No Data Connection").show();
            }
        }
    }

}
