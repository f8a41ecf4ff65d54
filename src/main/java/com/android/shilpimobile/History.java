/*
 * Lists past requests. onCreateView parses the JSON array passed to the constructor and turns each
 * element into a map of up to six key and value pairs, which ManyItemAdapter shows in the shared
 * list view. The views, rows and parsed array are all kept in MainActivity statics, which are
 * replaced on each call.
 */
package com.android.shilpimobile;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.shilpi.shilpimobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class History extends Fragment {
    String responseJson;

    public History() {
    }

    public History(String responseJson) {
        this.responseJson = responseJson;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        MainActivity.profileView = layoutInflater.inflate(R.layout.description_fragment, viewGroup, false);
        MainActivity.titleView = (TextView)MainActivity.profileView.findViewById(R.id.userinfo);
        MainActivity.titleView.setText("User ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "userId") + "\nAccount ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType"));
        MainActivity.headerView = (TextView)MainActivity.profileView.findViewById(R.id.tv4);
        MainActivity.headerView.setText("Request History");
        MainActivity.listView = (ListView)MainActivity.profileView.findViewById(R.id.listView2);
        // A new list is made each time, so rows from an earlier view are not shown again.
        MainActivity.accountRows = new ArrayList<>();

        try {
            MainActivity.responseArray = new JSONArray(this.responseJson);
            int index = 0;
            while (index < MainActivity.responseArray.length()) {
                // If the element is not an object, this empty object is kept and an empty row is
                // added.
                JSONObject object = new JSONObject();
                try {
                    object = MainActivity.responseArray.getJSONObject(index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    Iterator<String> keys = object.keys();
                    HashMap<String, String> row = new HashMap<>();
                    int column = 1;
                    // only the first six keys of an entry are shown
                    while (column <= 6 && keys.hasNext()) {
                        String key = keys.next();
                        // Keys are numbered from 1: the first key gives FIRST_1 and its value
                        // SECOND_1, and so on up to FIRST_6 and SECOND_6.
                        row.put("FIRST_" + String.valueOf(column), key);
                        // If a value cannot be read, the catch below skips adding this row, so no
                        // partial row is shown.
                        row.put("SECOND_" + String.valueOf(column), object.getString(key));
                        column++;
                    }
                    MainActivity.accountRows.add(row);
                } catch (JSONException e) {
                }
                ++index;
            }
            MainActivity.listView.setAdapter(new ManyItemAdapter(MainActivity.currentActivity, MainActivity.accountRows));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return MainActivity.profileView;
    }
}
