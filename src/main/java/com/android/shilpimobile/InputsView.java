/*
 * Builds the parameter screen for one report request named by the static
 * MainActivity.selectedRequest. It inflates a shared layout, looks up only the widgets that
 * request needs and hides the other rows, then wires date, segment and submit listeners that each
 * receive this fragment. The public lists and selections in the fields are the state those
 * listeners work with after this method returns. For GetShortMargin it also fetches the available
 * margin periods with a blocking HTTP call and fills MainActivity.periodSpinner. selectedRequest
 * and selectedRequestTitle must be set, by the three-argument constructor or elsewhere, before the
 * view is created.
 */
package com.android.shilpimobile;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.shilpi.shilpimobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputsView extends Fragment {
    public Context context;
    public TextView infoView = null;
    public ScrollingTextView scrollText = null;
    /**
     * The chosen period for GetShortMargin; a single space until a period is read from
     * periodSpinner.
     */
    public String selectedSegment = " ";
    /**
     * Label of the segment spinner's item, first set to its initial selection when this request's
     * case found a spinner.
     */
    public String currentSegment = " ";
    /**
     * Every name from the chosen segment string array, in array order; it backs
     * MainActivity.dataHolder.
     */
    public ArrayList<String> segmentList;
    /**
     * These three lists are created empty on each inflate, before the submit listener is attached.
     */
    public ArrayList<String> optionList;
    public ArrayList<String> selectionList;
    public ArrayList<String> auxList;
    public Spinner spinner;
    /**
     * Stays null for requests whose case does not look up dateBtn, and that null is what decides
     * whether a click listener is attached.
     */
    Button dateButton = null;
    int index = 0;
    /**
     * Built on each inflate starting on today's date and given an InputsDateSetListener holding
     * this fragment.
     */
    DatePickerDialog datePicker;
    SimpleDateFormat dateFormat;
    EditText searchEdit;
    TextView selectedDateView;
    TextView messageView;
    TextView mandatoryView;
    TextView mandatory2View;
    LinearLayout searchLayout;
    LinearLayout segmentLayout;
    LinearLayout dateSpinnerLayout;
    LinearLayout dateViewLayout;
    JSONObject responseObject;
    JSONArray resultArray;
    String[] segmentNames;
    Button submitButton;

    public InputsView() {
    }

    /**
     * Writes the request and its title into MainActivity's static fields, where onCreateView and
     * the listeners read them.
     */
    public InputsView(String request, String title, boolean flag) {
        MainActivity.selectedRequest = request;
        MainActivity.selectedRequestTitle = title;
        MainActivity.requestInput.booleanValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity.profileView = inflater.inflate(R.layout.input_screen_fragment1, container, false);
        this.setRetainInstance(true);
        MainActivity.inputsDisabled = true;
        MainActivity.titleView = (TextView)MainActivity.profileView.findViewById(R.id.userinfo);
        MainActivity.titleView.setText("User ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "userId") + "\nAccount ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType"));
        // The request key joins request, account type and user id with '~', e.g. GetObligation, A1
        // and U9 give "GetObligation~A1~U9".
        MainActivity.requestKey = MainActivity.selectedRequest + "~" + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType") + "~" + PreferencesHelper.getString2(MainActivity.currentActivity, "userId");
        this.searchLayout = (LinearLayout)MainActivity.profileView.findViewById(R.id.searchText);
        this.segmentLayout = (LinearLayout)MainActivity.profileView.findViewById(R.id.segspinner);
        this.dateSpinnerLayout = (LinearLayout)MainActivity.profileView.findViewById(R.id.dateSp);
        this.dateViewLayout = (LinearLayout)MainActivity.profileView.findViewById(R.id.dateview);
        this.context = MainActivity.currentActivity;
        // Each case looks up only the widgets its request uses and hides the rows it does not;
        // widget fields a case skips stay null. selectedRequest must be non-null and match one of
        // these cases, since submitButton is only found here and is used without a check near the
        // end.
        switch (MainActivity.selectedRequest) {
            // GetTradeConfNet shows the segment spinner and date button with the mandatory marker,
            // hiding the search box and the date spinner row.
            case "GetTradeConfNet": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.dateButton = (Button)MainActivity.profileView.findViewById(R.id.dateBtn);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.mandatoryView = (TextView)MainActivity.profileView.findViewById(R.id.isMandatory);
                this.mandatoryView.setVisibility(View.VISIBLE);
                this.searchLayout.setVisibility(View.GONE);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                break;
            }
            case "GetStockTransfer": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.dateButton = (Button)MainActivity.profileView.findViewById(R.id.dateBtn);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.searchEdit = (EditText)MainActivity.profileView.findViewById(R.id.SR_TX);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                this.segmentLayout.setVisibility(View.GONE);
                break;
            }
            // GetObligation, like GetPayinPayoutShort, needs only a date and submit, so the
            // search, date spinner and segment rows are all hidden.
            case "GetObligation": {
                this.dateButton = (Button)MainActivity.profileView.findViewById(R.id.dateBtn);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                this.searchLayout.setVisibility(View.GONE);
                this.segmentLayout.setVisibility(View.GONE);
                break;
            }
            // GetDaySummary hides all three optional rows yet still looks up the spinner, search
            // field and both mandatory markers; hiding a row does not stop findViewById from
            // returning its views.
            case "GetDaySummary": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.dateButton = (Button)MainActivity.profileView.findViewById(R.id.dateBtn);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.searchEdit = (EditText)MainActivity.profileView.findViewById(R.id.SR_TX);
                this.mandatoryView = (TextView)MainActivity.profileView.findViewById(R.id.isMandatory);
                this.mandatory2View = (TextView)MainActivity.profileView.findViewById(R.id.isMandatory2);
                this.searchLayout.setVisibility(View.GONE);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                this.segmentLayout.setVisibility(View.GONE);
                break;
            }
            // The only case that takes periodSpinner; like the bank and DP cases it finds no
            // dateButton, and it keeps the date spinner row visible while hiding the date view row
            // and search box.
            case "GetShortMargin": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                MainActivity.periodSpinner = (Spinner) MainActivity.profileView.findViewById(R.id.spinner2);
                this.dateViewLayout.setVisibility(View.GONE);
                this.searchLayout.setVisibility(View.GONE);
                break;
            }
            // GetOpenPosition, like GetHoldingDetails, keeps the search and segment rows visible
            // and hides only the date spinner row.
            case "GetOpenPosition": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.dateButton = (Button)MainActivity.profileView.findViewById(R.id.dateBtn);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.searchEdit = (EditText)MainActivity.profileView.findViewById(R.id.SR_TX);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                break;
            }
            case "GetHoldingDetails": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.dateButton = (Button)MainActivity.profileView.findViewById(R.id.dateBtn);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.searchEdit = (EditText)MainActivity.profileView.findViewById(R.id.SR_TX);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                break;
            }
            case "GetContractNotes": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.dateButton = (Button)MainActivity.profileView.findViewById(R.id.dateBtn);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.mandatoryView = (TextView)MainActivity.profileView.findViewById(R.id.isMandatory);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                this.searchLayout.setVisibility(View.GONE);
                this.mandatoryView.setVisibility(View.VISIBLE);
                break;
            }
            case "GetPayinPayoutShort": {
                this.dateButton = (Button)MainActivity.profileView.findViewById(R.id.dateBtn);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.searchLayout.setVisibility(View.GONE);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                this.segmentLayout.setVisibility(View.GONE);
                break;
            }
            // Bank and DP details take only the segment spinner and hide search, date spinner and
            // date view rows; selectedDateView stays null, so no date is written.
            case "GetBankDetails": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.searchLayout.setVisibility(View.GONE);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                this.dateViewLayout.setVisibility(View.GONE);
                break;
            }
            case "GetDpDetails": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.searchLayout.setVisibility(View.GONE);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                this.dateViewLayout.setVisibility(View.GONE);
                break;
            }
        }
        // Without a connection only an alert is shown: the date view is not filled and the period
        // fetch is skipped, but the setup after this block still runs.
        if (MainActivity.isNetworkAvailable()) {
            // Only cases that found the selectedDate view get today's date written into it, and
            // MainActivity.calendar keeps the instant used.
            if (this.selectedDateView != null) {
                this.dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                MainActivity.calendar = Calendar.getInstance();
                MainActivity.selectedDate = this.dateFormat.format(MainActivity.calendar.getTime());
                this.selectedDateView.setText(MainActivity.selectedDate);
            }
            // This match ignores case, while the segment array choice below matches exactly.
            if (MainActivity.selectedRequest.equalsIgnoreCase("GetShortMargin")) {
                String finalResponse = "";
                MainActivity.requestTitles = new ArrayList<>();
                // requestParams[0] carries the URL domain and [1] the period query, built like
                // requestKey but with GetMarginDates as the request name.
                MainActivity.requestParams[0] = PreferencesHelper.getString2(MainActivity.currentActivity, "urlDomain");
                MainActivity.requestParams[1] = "GetMarginDates~" + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType") + "~" + PreferencesHelper.getString2(MainActivity.currentActivity, "userId");
                try {
                    // get() blocks the calling thread, here the UI thread, until HttpPostTask
                    // finishes; if the wait is interrupted or the task fails, finalResponse stays
                    // empty.
                    finalResponse = (String) new HttpPostTask().execute(MainActivity.requestParams).get();
                    try {
                        this.responseObject = new JSONObject(finalResponse);
                        this.resultArray = new JSONArray();
                        this.resultArray = this.responseObject.getJSONArray("result");
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON gives no periods.
                        this.resultArray = new JSONArray();
                    }
                    // Every value of every result object becomes one period title, e.g. result
                    // [{"d":"P1"},{"d":"P2"}] yields P1 and P2. An element that is not an object
                    // leaves an empty JSONObject, which adds nothing.
                    for (int i = 0; i < this.resultArray.length(); ++i) {
                        JSONObject object = new JSONObject();
                        try {
                            object = this.resultArray.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Iterator<String> keys = object.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            try {
                                MainActivity.requestTitles.add(object.getString(key));
                            } catch (JSONException e) {
                                // unreadable values are skipped
                            }
                        }
                    }
                }
                catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
                // With an empty reply no adapter is set, and with no periods getSelectedItem()
                // returns null; selectedSegment then keeps its default.
                if (!finalResponse.equalsIgnoreCase("")) {
                    TextListAdapter adapter = new TextListAdapter(MainActivity.currentActivity, android.R.layout.simple_spinner_item, MainActivity.requestTitles);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    MainActivity.periodSpinner.setAdapter(adapter);
                }
                MainActivity.periodSpinner.setSelection(0);
                if (MainActivity.periodSpinner.getSelectedItem() != null) {
                    this.selectedSegment = MainActivity.periodSpinner.getSelectedItem().toString();
                }
            }
        } else {
            // show() on the builder creates and shows its own dialog with the message, button and
            // title set on that line; closeListener decides what Close does.
            MainActivity.alertDialog = MainActivity.alertBuilder.create();
            MainActivity.alertBuilder.setMessage("Data connection not available!").setPositiveButton("Close", MainActivity.closeListener).setTitle("No Data Connection").show();
        }
        Calendar calendar = Calendar.getInstance();
        // Runs whether or not the network check passed, so selectedDate always ends as today's
        // date in this pattern under the default locale, replacing any value set above.
        MainActivity.selectedDate = new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
        // Only requests whose case found dateBtn get a click listener, which receives this
        // fragment.
        if (this.dateButton != null) {
            this.dateButton.setOnClickListener(new InputsDialogClickListener(this));
        }
        calendar = Calendar.getInstance();
        // MONTH counts from 0, as the picker does, so the picker opens on today.
        this.datePicker = new DatePickerDialog(MainActivity.currentActivity, new InputsDateSetListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // GetShortMargin uses its own segment array; every other request uses the common one.
        if (MainActivity.selectedRequest.equals("GetShortMargin")) {
            this.segmentNames = this.getResources().getStringArray(R.array.segmentsListShortMargin);
        } else {
            this.segmentNames = this.getResources().getStringArray(R.array.segmentsList);
        }
        this.segmentList = new ArrayList<>();
        for (int i = 0; i < this.segmentNames.length; ++i) {
            String segmentName = this.segmentNames[i];
            this.segmentList.add(segmentName);
        }
        // The adapter is kept in a static field and built on the application context rather than
        // the activity.
        MainActivity.dataHolder = new GrayTextSpinnerAdapter(MainActivity.appContext, this.segmentList);
        if (this.spinner != null) {
            this.spinner.setAdapter(MainActivity.dataHolder);
            // Setting the adapter selects position 0, so currentSegment starts as the first
            // segment name; the array must not be empty, since getSelectedItem() is null
            // otherwise.
            this.currentSegment = this.spinner.getSelectedItem().toString();
            this.spinner.setOnItemSelectedListener(new InputsItemSelectedListener(this));
        }
        this.optionList = new ArrayList<>();
        this.selectionList = new ArrayList<>();
        this.auxList = new ArrayList<>();
        // Used without a null check, so the request's switch case must have found submitParams.
        this.submitButton.setOnClickListener(new InputsSubmitClickListener(this));
        this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
        // The request title replaces whatever text tv5 had.
        this.messageView.setText(MainActivity.selectedRequestTitle);
        return MainActivity.profileView;
    }
}
