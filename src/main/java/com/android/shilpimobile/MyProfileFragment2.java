/*
 * Shows the client profile as 32 fixed label/value pairs filled from the "result" object of a
 * GetClientProfile reply. The reply comes from MainActivity.clientProfileResponse, or from
 * apiResponse when that is non-empty and not a bank or DP details reply. Six named sections are
 * read in order, each filling a fixed block of slots 14, 3, 4, 1, 3 and 7 long, which together
 * cover all 32. Two buttons, enabled by permission flags 20 and 21, hand this fragment to
 * BankDetailsClickListener and DepositoryDetailsClickListener.
 */
package com.android.shilpimobile;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.shilpi.shilpimobile.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileFragment2 extends Fragment {
    /**
     * labelViewN and valueViewN pair up as slot N-1 of the arrays built in onCreateView.
     */
    TextView labelView1;
    TextView valueView1;
    TextView labelView2;
    TextView valueView2;
    TextView labelView3;
    TextView valueView3;
    TextView labelView4;
    TextView valueView4;
    TextView labelView5;
    TextView valueView5;
    TextView labelView6;
    TextView valueView6;
    TextView labelView7;
    TextView valueView7;
    TextView labelView8;
    TextView valueView8;
    TextView labelView9;
    TextView valueView9;
    TextView labelView10;
    TextView valueView10;
    TextView labelView11;
    TextView valueView11;
    TextView labelView12;
    TextView valueView12;
    TextView labelView13;
    TextView valueView13;
    TextView labelView14;
    TextView valueView14;
    TextView labelView15;
    TextView valueView15;
    TextView labelView16;
    TextView valueView16;
    TextView labelView17;
    TextView valueView17;
    TextView labelView18;
    TextView valueView18;
    TextView labelView19;
    TextView valueView19;
    TextView labelView20;
    TextView valueView20;
    TextView labelView21;
    TextView valueView21;
    TextView labelView22;
    TextView valueView22;
    TextView labelView23;
    TextView valueView23;
    TextView labelView24;
    TextView valueView24;
    TextView labelView25;
    TextView valueView25;
    TextView labelView26;
    TextView valueView26;
    TextView labelView27;
    TextView valueView27;
    TextView labelView28;
    TextView valueView28;
    TextView labelView29;
    TextView valueView29;
    TextView labelView30;
    TextView valueView30;
    TextView labelView31;
    TextView valueView31;
    TextView labelView32;
    TextView valueView32;

    /**
     * profileJson holds the whole parsed reply, resultJson its "result" object, and sectionArray
     * the section being read.
     */
    JSONObject profileJson;
    JSONArray sectionArray;
    JSONObject resultJson;
    Button bankButton;
    Button dpButton;
    public MyProfileFragment2() {
    }

    /**
     * Stores the request details in MainActivity's static fields rather than in the fragment, so
     * the button handlers can still read them. response is not used.
     */
    MyProfileFragment2(String response, String request, String title, boolean showResult) {
        MainActivity.selectedRequest = request;
        MainActivity.selectedRequestTitle = title;
        MainActivity.requestInput = showResult;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a static field like the other screens; unlike them this fragment does not call
        // setRetainInstance.
        MainActivity.profileView = inflater.inflate(R.layout.my_profile_view, container, false);
        bankButton = (Button) MainActivity.profileView.findViewById(R.id.viewBanks);
        dpButton = (Button) MainActivity.profileView.findViewById(R.id.viewDP);


        // Flag 20 enables the bank button and flag 21 the DP button; any value other than "Y", in
        // any case, leaves the button visible and listening but disabled.
        if(MainActivity.permissionFlags[20].equalsIgnoreCase("Y")){
            bankButton.setEnabled(true);
        }else{
            bankButton.setEnabled(false);
        }

        if(MainActivity.permissionFlags[21].equalsIgnoreCase("Y")){
            dpButton.setEnabled(true);
        }else{
            dpButton.setEnabled(false);
        }

        bankButton.setOnClickListener(new BankDetailsClickListener(this));

        dpButton.setOnClickListener(new DepositoryDetailsClickListener(this));

         // Each pair uses the layout ids nameN and valueN with the same N.
         labelView1 = (TextView) MainActivity.profileView.findViewById(R.id.name1);
        valueView1 = (TextView) MainActivity.profileView.findViewById(R.id.value1);
         labelView2 = (TextView) MainActivity.profileView.findViewById(R.id.name2);
        valueView2 = (TextView) MainActivity.profileView.findViewById(R.id.value2);
         labelView3 = (TextView) MainActivity.profileView.findViewById(R.id.name3);
        valueView3 = (TextView) MainActivity.profileView.findViewById(R.id.value3);
         labelView4 = (TextView) MainActivity.profileView.findViewById(R.id.name4);
        valueView4 = (TextView) MainActivity.profileView.findViewById(R.id.value4);
         labelView5 = (TextView) MainActivity.profileView.findViewById(R.id.name5);
        valueView5 = (TextView) MainActivity.profileView.findViewById(R.id.value5);
         labelView6 = (TextView) MainActivity.profileView.findViewById(R.id.name6);
        valueView6 = (TextView) MainActivity.profileView.findViewById(R.id.value6);
         labelView7 = (TextView) MainActivity.profileView.findViewById(R.id.name7);
        valueView7 = (TextView) MainActivity.profileView.findViewById(R.id.value7);
         labelView8 = (TextView) MainActivity.profileView.findViewById(R.id.name8);
        valueView8 = (TextView) MainActivity.profileView.findViewById(R.id.value8);
         labelView9 = (TextView) MainActivity.profileView.findViewById(R.id.name9);
        valueView9 = (TextView) MainActivity.profileView.findViewById(R.id.value9);
         labelView10 = (TextView) MainActivity.profileView.findViewById(R.id.name10);
        valueView10 = (TextView) MainActivity.profileView.findViewById(R.id.value10);
         labelView11 = (TextView) MainActivity.profileView.findViewById(R.id.name11);
        valueView11 = (TextView) MainActivity.profileView.findViewById(R.id.value11);
         labelView12 = (TextView) MainActivity.profileView.findViewById(R.id.name12);
        valueView12 = (TextView) MainActivity.profileView.findViewById(R.id.value12);
         labelView13 = (TextView) MainActivity.profileView.findViewById(R.id.name13);
        valueView13 = (TextView) MainActivity.profileView.findViewById(R.id.value13);
         labelView14 = (TextView) MainActivity.profileView.findViewById(R.id.name14);
        valueView14 = (TextView) MainActivity.profileView.findViewById(R.id.value14);
         labelView15 = (TextView) MainActivity.profileView.findViewById(R.id.name15);
        valueView15 = (TextView) MainActivity.profileView.findViewById(R.id.value15);
         labelView16 = (TextView) MainActivity.profileView.findViewById(R.id.name16);
        valueView16 = (TextView) MainActivity.profileView.findViewById(R.id.value16);
         labelView17 = (TextView) MainActivity.profileView.findViewById(R.id.name17);
        valueView17 = (TextView) MainActivity.profileView.findViewById(R.id.value17);
         labelView18 = (TextView) MainActivity.profileView.findViewById(R.id.name18);
        valueView18 = (TextView) MainActivity.profileView.findViewById(R.id.value18);
         labelView19 = (TextView) MainActivity.profileView.findViewById(R.id.name19);
        valueView19 = (TextView) MainActivity.profileView.findViewById(R.id.value19);
         labelView20 = (TextView) MainActivity.profileView.findViewById(R.id.name20);
        valueView20 = (TextView) MainActivity.profileView.findViewById(R.id.value20);
         labelView21 = (TextView) MainActivity.profileView.findViewById(R.id.name21);
        valueView21 = (TextView) MainActivity.profileView.findViewById(R.id.value21);
         labelView22 = (TextView) MainActivity.profileView.findViewById(R.id.name22);
        valueView22 = (TextView) MainActivity.profileView.findViewById(R.id.value22);
         labelView23 = (TextView) MainActivity.profileView.findViewById(R.id.name23);
        valueView23 = (TextView) MainActivity.profileView.findViewById(R.id.value23);
         labelView24 = (TextView) MainActivity.profileView.findViewById(R.id.name24);
        valueView24 = (TextView) MainActivity.profileView.findViewById(R.id.value24);
         labelView25 = (TextView) MainActivity.profileView.findViewById(R.id.name25);
        valueView25 = (TextView) MainActivity.profileView.findViewById(R.id.value25);
         labelView26 = (TextView) MainActivity.profileView.findViewById(R.id.name26);
        valueView26 = (TextView) MainActivity.profileView.findViewById(R.id.value26);
         labelView27 = (TextView) MainActivity.profileView.findViewById(R.id.name27);
        valueView27 = (TextView) MainActivity.profileView.findViewById(R.id.value27);
         labelView28 = (TextView) MainActivity.profileView.findViewById(R.id.name28);
        valueView28 = (TextView) MainActivity.profileView.findViewById(R.id.value28);
         labelView29 = (TextView) MainActivity.profileView.findViewById(R.id.name29);
        valueView29 = (TextView) MainActivity.profileView.findViewById(R.id.value29);
         labelView30 = (TextView) MainActivity.profileView.findViewById(R.id.name30);
        valueView30 = (TextView) MainActivity.profileView.findViewById(R.id.value30);
         labelView31 = (TextView) MainActivity.profileView.findViewById(R.id.name31);
        valueView31 = (TextView) MainActivity.profileView.findViewById(R.id.value31);
         labelView32 = (TextView) MainActivity.profileView.findViewById(R.id.name32);
        valueView32 = (TextView) MainActivity.profileView.findViewById(R.id.value32);

        // Array order follows the numbering, so labelView[i] is the field numbered i+1; the loops
        // below write by index only.
        TextView[] labelView = {
                 labelView1
                ,labelView2
                ,labelView3
                ,labelView4
                ,labelView5
                ,labelView6
                ,labelView7
                ,labelView8
                ,labelView9
                ,labelView10
                ,labelView11
                ,labelView12
                ,labelView13
                ,labelView14
                ,labelView15
                ,labelView16
                ,labelView17
                ,labelView18
                ,labelView19
                ,labelView20
                ,labelView21
                ,labelView22
                ,labelView23
                ,labelView24
                ,labelView25
                ,labelView26
                ,labelView27
                ,labelView28
                ,labelView29
                ,labelView30
                ,labelView31
                ,labelView32
        };
        // Parallel to labelView: the same index gives that row's value.
        TextView[] valueView = {
                 valueView1
                ,valueView2
                ,valueView3
                ,valueView4
                ,valueView5
                ,valueView6
                ,valueView7
                ,valueView8
                ,valueView9
                ,valueView10
                ,valueView11
                ,valueView12
                ,valueView13
                ,valueView14
                ,valueView15
                ,valueView16
                ,valueView17
                ,valueView18
                ,valueView19
                ,valueView20
                ,valueView21
                ,valueView22
                ,valueView23
                ,valueView24
                ,valueView25
                ,valueView26
                ,valueView27
                ,valueView28
                ,valueView29
                ,valueView30
                ,valueView31
                ,valueView32
        };

        // The profile is read from clientProfileResponse unless apiResponse is set and holds no bank or DP details
        boolean useClientProfileResponse = true;
        try {
            JSONObject j;
            // When apiResponse is set but carries "GetBankDetails" or "GetDpDetails", it holds a
            // bank or DP reply rather than a profile, so the flag switches back to clientProfileResponse.
            if (!TextUtils.isEmpty(MainActivity.apiResponse)) {
                useClientProfileResponse = false;
                j = new JSONObject(MainActivity.apiResponse);
                if (j.has("GetBankDetails") || j.has("GetDpDetails")) {
                    useClientProfileResponse = true;
                    j = new JSONObject(MainActivity.clientProfileResponse);
                }
            } else {
                j = new JSONObject(MainActivity.clientProfileResponse);
            }
            // Parses the same source the second block reads and stores the profile type; if
            // parsing fails, responseType keeps whatever value it held before.
            MainActivity.responseType = j.getJSONObject("GetClientProfile").getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        try {
            // If apiResponse is non-empty but not valid JSON, the flag was already false when the
            // first block failed, so this parse fails too and no slot is filled.
            if (useClientProfileResponse) {
                profileJson = new JSONObject(MainActivity.clientProfileResponse);
            } else {
                profileJson = new JSONObject(MainActivity.apiResponse);
            }
            sectionArray = new JSONArray();
            // Every section below is looked up inside this "result" object, not at the top level.
            resultJson = profileJson.getJSONObject("result");
            sectionArray = resultJson.getJSONArray("Personal Details");
            // Personal Details fills slots 0 to 13 from its first 14 entries; entries past 14 are
            // ignored, and a shorter array makes getJSONObject throw, which ends all filling and
            // leaves later slots as the layout set them.
            for (int i = 0, itemIndex = 0; i < 14; i++, itemIndex++) {
                JSONObject rObject = sectionArray.getJSONObject(itemIndex);
                Iterator<String> keys = rObject.keys();
                // Every key of an entry writes the same slot, so an entry with several keys shows
                // only the last one the iterator yields.
                while (keys.hasNext()) {
                    String keyValue = keys.next();
                    String value = rObject.getString(keyValue);
                    //First set will occupy labelView[0] and valueView[0]
                    labelView[i].setText(keyValue.trim());
                    valueView[i].setText(value.trim());
                }
            }
            sectionArray = resultJson.getJSONArray("Contact Details");
            // Slot i takes entry i-14, so slots 14 to 16 read Contact Details entries 0 to 2.
            for (int i = 14, itemIndex = 0; i < 17; i++, itemIndex++) {
                JSONObject rObject = sectionArray.getJSONObject(itemIndex);
                Iterator<String> keys = rObject.keys();
                while (keys.hasNext()) {
                    String keyValue = keys.next();
                    String value = rObject.getString(keyValue);
                    labelView[i].setText(keyValue.trim());
                    valueView[i].setText(value.trim());
                }
            }
            sectionArray = resultJson.getJSONArray("Bank Details");
            // Bank Details fills slots 17 to 20 from entries 0 to 3.
            for (int i = 17, itemIndex = 0; i < 21; i++, itemIndex++) {
                JSONObject rObject = sectionArray.getJSONObject(itemIndex);
                Iterator<String> keys = rObject.keys();
                while (keys.hasNext()) {
                    String keyValue = keys.next();
                    String value = rObject.getString(keyValue);
                    labelView[i].setText(keyValue.trim());
                    valueView[i].setText(value.trim());
                }
                // valueView17 and valueView18 are slots 16 and 17, the last contact value and the
                // first bank value; these calls repeat on each of the four passes with the same
                // effect.
                valueView17.setGravity(Gravity.LEFT);
                valueView18.setGravity(Gravity.LEFT);
            }
            sectionArray = resultJson.getJSONArray("Exchanges");
            // Exchanges fills only slot 21, from its first entry.
            for (int i = 21, itemIndex = 0; i < 22; i++, itemIndex++) {
                JSONObject rObject = sectionArray.getJSONObject(itemIndex);
                Iterator<String> keys = rObject.keys();
                while (keys.hasNext()) {
                    String keyValue = keys.next();
                    String value = rObject.getString(keyValue);
                    labelView[i].setText(keyValue.trim());
                    valueView[i].setText(value.trim());
                }
            }
            sectionArray = resultJson.getJSONArray("Depository Details");
            // Depository Details fills slots 22 to 24.
            for (int i = 22, itemIndex = 0; i < 25; i++, itemIndex++) {
                JSONObject rObject = sectionArray.getJSONObject(itemIndex);
                Iterator<String> keys = rObject.keys();
                while (keys.hasNext()) {
                    String keyValue = keys.next();
                    String value = rObject.getString(keyValue);
                    labelView[i].setText(keyValue.trim());
                    valueView[i].setText(value.trim());
                }
            }
            sectionArray = resultJson.getJSONArray("Your Contact Center");
            // Your Contact Center fills the last seven slots, 25 to 31, stopping at 32, the length
            // of both arrays.
            for (int i = 25, itemIndex = 0; i < 32; i++, itemIndex++) {
                JSONObject rObject = sectionArray.getJSONObject(itemIndex);
                Iterator<String> keys = rObject.keys();
                while (keys.hasNext()) {
                    String keyValue = keys.next();
                    String value = rObject.getString(keyValue);
                    labelView[i].setText(keyValue.trim());
                    valueView[i].setText(value.trim());
                }
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return MainActivity.profileView;
    }
}
