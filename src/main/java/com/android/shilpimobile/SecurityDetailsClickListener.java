/*
 * Opens a details dialog for one security row of the details table when its cell is clicked. The
 * row's JSON text is parsed into the shared profileObject. Nine label/value pairs are put into a
 * fresh shared scripRows list, which a two-column adapter shows as the dialog's list with a Close
 * button. The parsed object and the rows list are left in MainActivity statics, where other code
 * may read them.
 */
package com.android.shilpimobile;

import android.app.AlertDialog;
import android.view.View;

import com.shilpi.shilpimobile.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class SecurityDetailsClickListener implements View.OnClickListener {
    /**
     * Read once when the listener is built, so it must be created while cellView is the cell for
     * its own row. Later changes to cellView do not affect it. The id is also used as the index
     * into resultRows.
     */
    int viewId = DetailsView.cellView.getId();

    @Override
    public void onClick(View v) {
        AlertDialog.Builder securityDetailsOptionsList = new AlertDialog.Builder(MainActivity.appContext);
        try {
            // Parses the JSON text stored for this row. A malformed string throws JSONException
            // and jumps to the catch.
            MainActivity.profileObject = new JSONObject(DetailsView.resultRows.get(viewId));
            securityDetailsOptionsList.setIcon(R.drawable.ic_launcher);
            securityDetailsOptionsList.setTitle(MainActivity.profileObject.getString("Security Name"));
            // Each click replaces the shared list rather than adding to the previous one.
            MainActivity.scripRows = new ArrayList<>();
            TwoItemAdapter scriptAdapter = new TwoItemAdapter(MainActivity.currentActivity, MainActivity.scripRows);
            HashMap<String, String> netQtyRow = new HashMap<>();
            // "First" holds the label and "Second" the value, the pair of keys each row uses. The
            // rows are added in a fixed order starting with Net Qty.
            netQtyRow.put("First", "Net Qty");
            // getString throws JSONException when the key is missing, so any absent field stops
            // building the rest of the dialog.
            netQtyRow.put("Second", MainActivity.profileObject.getString("Net Qty"));
            MainActivity.scripRows.add(netQtyRow);
            HashMap<String, String> netValueRow = new HashMap<>();
            netValueRow.put("First", "Net Value");
            netValueRow.put("Second", MainActivity.profileObject.getString("Net Value"));
            MainActivity.scripRows.add(netValueRow);
            HashMap<String, String> closingRateRow = new HashMap<>();
            closingRateRow.put("First", "Clg.Rate");
            closingRateRow.put("Second", MainActivity.profileObject.getString("Clg.Rate"));
            MainActivity.scripRows.add(closingRateRow);
            HashMap<String, String> profitLossRow = new HashMap<>();
            profitLossRow.put("First", "PL");
            profitLossRow.put("Second", MainActivity.profileObject.getString("PL"));
            MainActivity.scripRows.add(profitLossRow);
            HashMap<String, String> exposureRow = new HashMap<>();
            exposureRow.put("First", "Exposure");
            exposureRow.put("Second", MainActivity.profileObject.getString("Exposure"));
            MainActivity.scripRows.add(exposureRow);
            HashMap<String, String> buyQtyRow = new HashMap<>();
            buyQtyRow.put("First", "Buy Qty");
            buyQtyRow.put("Second", MainActivity.profileObject.getString("Buy Qty"));
            MainActivity.scripRows.add(buyQtyRow);
            HashMap<String, String> buyValueRow = new HashMap<>();
            buyValueRow.put("First", "Buy Value");
            buyValueRow.put("Second", MainActivity.profileObject.getString("Buy Value"));
            MainActivity.scripRows.add(buyValueRow);
            HashMap<String, String> sellQtyRow = new HashMap<>();
            sellQtyRow.put("First", "Sell Qty");
            sellQtyRow.put("Second", MainActivity.profileObject.getString("Sell Qty"));
            MainActivity.scripRows.add(sellQtyRow);
            HashMap<String, String> sellValueRow = new HashMap<>();
            sellValueRow.put("First", "Sell Value");
            sellValueRow.put("Second", MainActivity.profileObject.getString("Sell Value"));
            MainActivity.scripRows.add(sellValueRow);
            securityDetailsOptionsList.setAdapter(scriptAdapter, new DetailsItemClickListener2(this));
            securityDetailsOptionsList.setPositiveButton("Close", new DetailsCloseListener(this));

        } catch (JSONException e) {
            // The message is fetched and dropped. The dialog still opens with whatever was set
            // before the failure: for example, if "Net Qty" is missing, it shows the icon and
            // title but no list and no Close button.
            e.getMessage();
        }
        // Outside the try, so the dialog is shown whether or not parsing succeeded.
        securityDetailsOptionsList.show();
    }
}
