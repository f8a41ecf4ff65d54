/*
 * Builds the result screen for a request whose reply is already in MainActivity.apiResponse. It
 * inflates the layout into the static MainActivity.profileView, fills the user line and the
 * header, and flattens every object in the reply's "result" array into label/value rows for a
 * TwoItemAdapter. All shared state lives in MainActivity's static fields, so selectedRequest,
 * selectedRequestTitle, apiResponse and permissionFlags must be set before the view is created,
 * and each inflate replaces the fields this method assigns. For GetFinBalance it also shows a
 * ledger button whose enabled state follows permission flag 22.
 */
package com.android.shilpimobile;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.shilpi.shilpimobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeView extends Fragment {
    public HomeView() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflated root goes into a static field so other classes reach the same view; passing
        // false leaves attaching it to the container to the fragment machinery.
        MainActivity.profileView = layoutInflater.inflate(R.layout.description_fragment, viewGroup, false);
        // The fragment object survives an activity recreation such as rotation, but onCreateView
        // still runs again and rebuilds the rows from apiResponse.
        this.setRetainInstance(true);
        MainActivity.titleView = (TextView)MainActivity.profileView.findViewById(R.id.userinfo);
        MainActivity.titleView.setText("User ID : " + PreferencesHelper.getString2(MainActivity.appContext, "userId") + "\nAccount ID : " + PreferencesHelper.getString2(MainActivity.appContext, "accountType"));
        try {
            // This reads the "type" of the top-level object named by the selected request. A null
            // response or a missing entry is only logged, and responseType keeps its earlier value.
            MainActivity.responseType = new JSONObject(MainActivity.apiResponse).getJSONObject(MainActivity.selectedRequest).getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        MainActivity.headerView = (TextView)MainActivity.profileView.findViewById(R.id.tv4);
        // Only the day summary header adds the date held in MainActivity.selectedDate.
        if (MainActivity.selectedRequest.equalsIgnoreCase("GetDaySummary")) {
            MainActivity.headerView.setText(MainActivity.selectedRequestTitle + " As on: " + MainActivity.selectedDate);
        } else {
            MainActivity.headerView.setText(MainActivity.selectedRequestTitle);
        }
        MainActivity.listView = (ListView)MainActivity.profileView.findViewById(R.id.listView2);
        // The ledger button only appears for GetFinBalance; for other requests it keeps the
        // visibility the layout gives it.
        if (MainActivity.selectedRequest.equalsIgnoreCase("GetFinBalance")) {
            Button button = (Button)MainActivity.profileView.findViewById(R.id.fin_ldgr_btn);
            button.setVisibility(View.VISIBLE);
            // Index 22 of permissionFlags must hold "Y", in any case, to enable the button; any
            // other value leaves it visible but disabled.
            if (MainActivity.permissionFlags[22].equalsIgnoreCase("Y")) {
                button.setEnabled(true);
            } else {
                button.setEnabled(false);
            }
            button.setBackgroundResource(R.drawable.button_color);
            button.setOnClickListener(new HomeLedgerClickListener(this));
        }
        // A fresh list on each inflate, so rows from an earlier reply never carry over.
        MainActivity.accountRows = new ArrayList<>();
        try {
            MainActivity.responseObject = new JSONObject(MainActivity.apiResponse);
            MainActivity.responseArray = MainActivity.responseObject.getJSONArray("result");
            int index = 0;
            while (index < MainActivity.responseArray.length()) {
                JSONObject object = MainActivity.responseArray.getJSONObject(index);
                Iterator<String> keys = object.keys();
                // Keys are sorted so balance rows appear alphabetically, e.g. {"B":"2","A":" 1 "}
                // gives rows A/1 then B/2 with values trimmed. This match is case-sensitive,
                // unlike the button check above, and here one unreadable value jumps to the outer
                // catch, so no adapter is set.
                if (MainActivity.selectedRequest.equals("GetFinBalance")) {
                    ArrayList<String> keyList = new ArrayList<>();
                    while (keys.hasNext()) {
                        keyList.add(keys.next());
                    }
                    Collections.sort(keyList);
                    for (String key : keyList) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("First", key);
                        hashMap.put("Second", object.getString(key).trim());
                        hashMap.put("showDivider", "false");
                        MainActivity.accountRows.add(hashMap);
                    }
                } else {
                    // Other requests keep the order keys() yields, and a value getString cannot
                    // read is dropped without stopping the rest of the object.
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("First", key);
                            hashMap.put("Second", object.getString(key).trim());
                            hashMap.put("showDivider", "false");
                            MainActivity.accountRows.add(hashMap);
                        } catch (JSONException e) {}
                    }
                }
                ++index;
            }
            // Reached only after every result object has been read; any JSONException before this
            // skips it and the newly inflated list stays without an adapter.
            MainActivity.listView.setAdapter(new TwoItemAdapter(MainActivity.currentActivity, MainActivity.accountRows));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MainActivity.profileView;
    }
}
