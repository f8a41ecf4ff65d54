/*
 * Sends one report or request call to the server on a background thread and routes the reply to
 * the matching screen. onPreExecute shows the progress dialog, and doInBackground hands the four
 * strings to postRequest, which posts the key with a fixed prefix to the stored urlDomain and
 * keeps the status line's reason phrase. onPostExecute passes that text to handleResponse on the
 * UI thread. handleResponse shares its state through MainActivity statics: it records the last
 * reply, resets screen flags, and then shows one of three things. These are a profile, a request
 * confirmation alert with a saved log entry, or a home, table or details view chosen by the
 * reply's type field. An AsyncTask runs only once, so callers create a new task for each request.
 */
package com.android.shilpimobile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.shilpi.shilpimobile.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask for call to webservices consuming JSON.
 *
 */

class ServerRequestTask extends AsyncTask<String, Void, String> {

    /**
     * Activity whose requestFailed and lastError record a failed post: the MainActivity on screen.
     */
    final MainActivity activity;

    ServerRequestTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts empty, so a fresh task whose post fails returns an empty string; handleResponse then
     * cannot parse it and falls back to its no-data or not-available texts.
     */
    String responseBody = "";
    Object serverResponse = null;
    /**
     * actionName, title and showResult are filled by postRequest on the worker thread and read by
     * handleResponse; AsyncTask makes these writes visible in onPostExecute.
     */
    String actionName;
    String title;
    Boolean showResult;

    /**
     * Posts the request parameters to the configured service URL.
     *
     * @param data request parameters, action name, title and show-result flag.
     * @return the reason phrase of the response, or null when cancelled
     */

    protected String postRequest(String... data) {

        // A task cancelled before posting returns null and sends nothing; AsyncTask then calls
        // onCancelled rather than onPostExecute, so handleResponse is not reached.
        if (isCancelled()) return null;
        actionName = data[1];

        title = data[2];
        // Only the text "true", in any case, gives true; any other value, including null, gives
        // false and sends the reply down the non-show path.
        showResult = Boolean.parseBoolean(data[3]);
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = null;
            HttpPost httpPost;

            String apiURL = "";
            // If reading the preference throws NullPointerException, apiURL stays empty and the
            // post is still built with it.
            try {
                apiURL = PreferencesHelper.getString2(MainActivity.appContext, "urlDomain");
            } catch (NullPointerException ex) {
                Log.d("Exception", ex.getMessage());
            }
            httpPost = new HttpPost(apiURL);
            // The body is the fixed prefix followed directly by the ~-joined key, with no
            // separator between them.
            StringEntity strEntity = new StringEntity("VxR#2-1.00$$$" + data[0], "application/json", HTTP.UTF_8);
            Log.d("Request param", data[0]); //data[0] holds the request parameters joined by ~

            strEntity.setContentType("application/json;charset=UTF-8");
            strEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json;charset=UTF-8"));

            HttpParams httpParameters = new BasicHttpParams();
            // Both the connect and the read timeouts are 20000 ms, so a silent server ends the
            // post with an IOException after about 20 seconds in either phase.
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            httpPost.setParams(httpParameters);
            httpPost.setEntity(strEntity);
            try {
                response = httpClient.execute(httpPost);
                // Only the status line's reason phrase is kept, not the response entity; the same
                // text is copied into tableResponse and apiResponse.
                responseBody = response.getStatusLine().getReasonPhrase();
                MainActivity.tableResponse = response.getStatusLine().getReasonPhrase();
                MainActivity.apiResponse = responseBody;
            } catch (ClientProtocolException ex) {
                ex.printStackTrace();
                // On failure, requestFailed and lastError are set on the passed activity, and
                // responseBody keeps its previous value.
                activity.requestFailed = true;
                activity.lastError = ex.getMessage();
            } catch (IOException ex) {
                ex.printStackTrace();
                activity.requestFailed = true;
                activity.lastError = ex.getMessage();
            }
            // Reached after success and after the caught HTTP failures alike, so each task's
            // client serves a single call and is then shut down.
            httpClient.getConnectionManager().shutdown();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            activity.requestFailed = true;
            activity.lastError = e.getMessage();
        }
        // Returns the new reason phrase, or after any failure the previous responseBody, which is
        // empty for a fresh task.
        return responseBody;

    }

    /**
     * Runs on the UI thread with the text postRequest returned. The statics set at its top, such
     * as apiResponse and the cleared flags, are read by every branch below, so they must be set
     * first.
     */
    protected void handleResponse(String result) {
        super.onPostExecute(result);
        if (!result.equals(null)) {
            Log.d("iPASlogin-Response", result);
            MainActivity.apiResponse = result;
            MainActivity.lastResponse = result;
            MainActivity.lastAction = actionName;
            MainActivity.lastTitle = title;
            MainActivity.lastShowResult = showResult;
            // The per-request UI flags are cleared before routing, so any alert or screen raised
            // below starts from a known state; the alert paths set alertShown back to true.
            MainActivity.alertShown = false;
            MainActivity.requestFlag = false;
            MainActivity.screenFlag = false;
            MainActivity.dialogFlag = false;
            MainActivity.stockTransferRequested = false;
            // For holdings, open positions and stock transfer the progress dialog stays up here;
            // their alert paths below call hideProgress.
            if (!(actionName.equals("GetHoldingDetails")) && !(actionName.equals("GetOpenPosition")) && !actionName.equals("GetStockTransfer")) {
                MainActivity.progressDialog.dismiss();
            }
            // The stock transfer reply, key and flag are saved apart from the general last-reply
            // fields.
            if (actionName.equals("GetStockTransfer")) {
                MainActivity.stockTransferKey = MainActivity.requestKey;
                MainActivity.stockTransferFlag = showResult;
                MainActivity.stockTransferResponse = MainActivity.apiResponse;
            }
            if (actionName.equals("GetClientProfile")) MainActivity.clientProfileResponse = MainActivity.apiResponse;
            // Profile responses open the profile screen, which reads the reply's sections;
            // responseType stays at its old value if parsing fails.
            if (actionName.equalsIgnoreCase("GetClientProfile")) {
                try {
                    MainActivity.responseType = new JSONObject(MainActivity.apiResponse).getJSONObject(actionName).getString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.showProfile(MainActivity.apiResponse, "GetClientProfile", "My Profile", showResult);
            } else if (actionName.equalsIgnoreCase("GetStkTrfRequest") || actionName.equalsIgnoreCase("GetPaymentRequest")
                    || actionName.equalsIgnoreCase("GetChangeOfPassword") || actionName.equalsIgnoreCase("GetChangeOfAddress")
                    || actionName.equalsIgnoreCase("GetChangeOfContact")) {
                // Defaults for an unparsable reply: the empty status becomes the alert title and
                // accepted stays false.
                String status = "";
                String refNo = "";
                boolean accepted = false;
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                // Only the first element of the result array is read. Example: a result of
                // [{"Status":"Pending","RequestNo":"R1"}] gives the title Pending and the message
                // Reference Request No. R1.
                try {
                    JSONObject json = new JSONObject(MainActivity.apiResponse);
                    JSONArray jarr = json.getJSONArray("result");
                    status = jarr.getJSONObject(0).getString("Status");
                    refNo = jarr.getJSONObject(0).getString("RequestNo");
                    accepted = true;
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    refNo = "[ Not Available Now ]";
                }
                // A password change that the server gave a request number shows fixed texts
                // instead of its status; a failed, empty or refused reply is shown as it is.
                if (actionName.equalsIgnoreCase("GetChangeOfPassword") && accepted) {
                    status = "Password Successfully Changed";
                    refNo = "Please login with new password";
                }
                MainActivity.alertDialog = MainActivity.alertBuilder.create();
                MainActivity.alertBuilder.setMessage("Reference Request No. " + refNo).setTitle(status).setPositiveButton("Close", MainActivity.closeListener).show();
                // Payment, contact and address requests clear their form fields and enable
                // actionButton again after the alert, whatever the server answered.
                if (actionName.equalsIgnoreCase("GetPaymentRequest")) {
                    MainActivity.paymentAmountInput.setText("");
                    MainActivity.paymentDescriptionInput.setText("");
                    MainActivity.actionButton.setEnabled(true);
                }
                if (actionName.equalsIgnoreCase("GetChangeOfPassword") && accepted) {
                    status = "Password Successfully Changed";
                    refNo = "Please login with new password";
                    // An accepted password change clears the stored login flag and password, then
                    // starts FirstActivity with CLEAR_TOP and finishes this activity.
                    PreferencesHelper.putBoolean2(activity.getApplicationContext(), "loggedIn", false);
                    PreferencesHelper.putString2(activity.getApplicationContext(), "password", "");
                    Intent intent = new Intent(activity, FirstActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    System.gc();
                    activity.finish();
                }
                if (actionName.equalsIgnoreCase("GetChangeOfContact")) {
                    MainActivity.mobileInput.setText("");
                    MainActivity.phoneInput.setText("");
                    MainActivity.actionButton.setEnabled(true);
                }
                if (actionName.equalsIgnoreCase("GetChangeOfAddress")) {
                    MainActivity.addressLine1Input.setText("");
                    MainActivity.addressLine2Input.setText("");
                    MainActivity.addressLine3Input.setText("");
                    MainActivity.addressLine4Input.setText("");
                    MainActivity.actionButton.setEnabled(true);
                }
                // GetStockTransfer never reaches this branch, so only GetStkTrfRequest logs an
                // entry here. It also switches selectedRequest so the next table filter uses stock
                // transfer rules.
                if (actionName.equalsIgnoreCase("GetStockTransfer") || actionName.equalsIgnoreCase("GetStkTrfRequest")) {
                    if (actionName.equalsIgnoreCase("GetStkTrfRequest")) {
                        MainActivity.selectedRequest = "GetStockTransfer";
                        MainActivity.stockTransferRequested = true;
                    }
                    // Each entry is appended to the JSON array kept in the requests preference.
                    // The stored text is parsed, the new object added and the whole array written
                    // back, so entries accumulate across sessions; an empty preference starts a
                    // new array.
                    JSONObject jobj = new JSONObject();
                    try {
                        jobj.accumulate("Request Name", "Stock Transfer Request");
                        jobj.accumulate("Scrip Name", MainActivity.scripName);
                        jobj.accumulate("Scrip Code", MainActivity.scripCode);
                        MainActivity.calendar = Calendar.getInstance();
                        jobj.accumulate("Request Date", dateFormat.format(MainActivity.calendar.getTime()));
                        jobj.accumulate("Reference No", refNo);
                        jobj.accumulate("Request Status", status);
                        String temp = PreferencesHelper.getString2(MainActivity.currentActivity, "requests");
                        if (!temp.equalsIgnoreCase("")) {
                            MainActivity.requests = new JSONArray(temp);
                            MainActivity.requests.put(jobj);
                        } else {
                            MainActivity.requests = new JSONArray();
                            MainActivity.requests.put(jobj);
                        }
                        PreferencesHelper.putString2(MainActivity.currentActivity, "requests", MainActivity.requests.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                // Payment requests are logged the same way, with paymentAmount and clientCode in
                // place of the scrip fields; reference and status are the parsed values or the
                // fallbacks above.
                if (actionName.equalsIgnoreCase("GetPaymentRequest")) {
                    JSONObject jobj = new JSONObject();
                    try {
                        jobj.accumulate("Request Name", "Payment Request");
                        jobj.accumulate("Req. Amt.", MainActivity.paymentAmount);
                        jobj.accumulate("Request Description", MainActivity.clientCode);
                        MainActivity.calendar = Calendar.getInstance();
                        jobj.accumulate("Request Date", dateFormat.format(MainActivity.calendar.getTime()));
                        jobj.accumulate("Reference No", refNo);
                        jobj.accumulate("Request Status", status);
                        String temp = PreferencesHelper.getString2(MainActivity.currentActivity, "requests");
                        if (!temp.equalsIgnoreCase("")) {
                            MainActivity.requests = new JSONArray(temp);
                            MainActivity.requests.put(jobj);
                        } else {
                            MainActivity.requests = new JSONArray();
                            MainActivity.requests.put(jobj);
                        }
                        PreferencesHelper.putString2(MainActivity.currentActivity, "requests", MainActivity.requests.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                // Without the show flag, the reply is handed to MainActivity's home or table view
                // according to its type field; any other type value does nothing more here.
                if (!showResult) {
                    try {
                        // The reply must be an object holding a member named after the action,
                        // with a string type. Example: for GetFinLgr,
                        // {"GetFinLgr":{"type":"table"}} goes to showTableView.
                        MainActivity.responseType = new JSONObject(MainActivity.apiResponse).getJSONObject(actionName).getString("type");
                        if (MainActivity.responseType.equalsIgnoreCase("description"))
                            activity.showHomeView(MainActivity.apiResponse, actionName, title, showResult);
                        else if (MainActivity.responseType.equalsIgnoreCase("table"))
                            activity.showTableView(MainActivity.apiResponse, actionName, title, showResult);
                        else if (MainActivity.responseType.equalsIgnoreCase("message")) {
                            MainActivity.hideProgress();
                            MainActivity.alertShown = true;
                            MainActivity.alertDialog = MainActivity.alertBuilder.create();
                            MainActivity.alertBuilder.setMessage("No data available as of now for selected parameters. Please try again in some time").setTitle("Error").setPositiveButton("Close", MainActivity.closeListener).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MainActivity.hideProgress();
                        MainActivity.alertShown = true;
                        MainActivity.alertDialog = MainActivity.alertBuilder.create();
                        MainActivity.alertBuilder.setMessage("No data available as of now for selected parameters. Please try again in some time").setTitle("Error").setPositiveButton("Close", MainActivity.closeListener).show();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        MainActivity.hideProgress();
                        MainActivity.alertShown = true;
                        MainActivity.alertDialog = MainActivity.alertBuilder.create();
                        MainActivity.alertBuilder.setMessage("No data available as of now for selected parameters. Please try again in some time").setTitle("Error").setPositiveButton("Close", MainActivity.closeListener).show();
                    }
                } else {

                    if (showResult) {
                        Fragment fragment = null;

                        // A fragment is chosen here by type and placed after the try; the paths
                        // that leave it null only raise alerts.
                        try {
                            JSONObject json = new JSONObject(MainActivity.apiResponse);
                            MainActivity.responseType = json.getJSONObject(actionName).getString("type");
                            if (MainActivity.responseType.equalsIgnoreCase("description")) {
                                MainActivity.lastResponse = MainActivity.apiResponse;
                                MainActivity.lastAction = actionName;
                                MainActivity.lastTitle = title;
                                MainActivity.lastShowResult = showResult;
                                fragment = new HomeView();
                            } else if (MainActivity.responseType.equalsIgnoreCase("table")) {
                                boolean showHomeScreen = true;
                                // The search filter runs only for these three actions when
                                // searchValue is set. The table opens only if some row's name
                                // contains the text, ignoring case.
                                if ((MainActivity.selectedRequest.equalsIgnoreCase("GetStockTransfer") ||
                                        MainActivity.selectedRequest.equalsIgnoreCase("GetHoldingDetails") ||
                                        MainActivity.selectedRequest.equalsIgnoreCase("GetOpenPosition")) && !TextUtils.isEmpty(MainActivity.searchValue)) {
                                    showHomeScreen = false;
                                    // If result is absent, optJSONArray returns null and the
                                    // loop's length call throws NullPointerException, which lands
                                    // in the no-data alert below.
                                    JSONArray jr = json.optJSONArray("result");
                                    for (int i = 0; i < jr.length(); i++) {
                                        JSONObject j = jr.optJSONObject(i);
                                        // The filter checks selectedRequest, not actionName:
                                        // holdings and stock transfer match on Scrip Name, open
                                        // positions on Security Name. Example: searchValue "steel"
                                        // matches a row named "Alpha Steel".
                                        if (MainActivity.selectedRequest.equals("GetHoldingDetails") ||
                                                MainActivity.selectedRequest.equalsIgnoreCase("GetStockTransfer")) {
                                            if (j.optString("Scrip Name") != null && j.optString("Scrip Name").toLowerCase().contains(MainActivity.searchValue.toLowerCase())) {
                                                showHomeScreen = true;
                                            }
                                        } else {
                                            if (MainActivity.selectedRequest.equals("GetOpenPosition")) {
                                                if (j.optString("Security Name") != null && j.optString("Security Name").toLowerCase().contains(MainActivity.searchValue.toLowerCase())) {
                                                    showHomeScreen = true;
                                                }
                                            }
                                        }
                                    }
                                }
                                // DetailsView receives the full reply, not only the matching rows.
                                if (showHomeScreen) {
                                    fragment = new DetailsView(MainActivity.apiResponse, actionName, title, showResult);
                                } else {
                                    MainActivity.alertShown = true;
                                    MainActivity.alertDialog = MainActivity.alertBuilder.create();
                                    MainActivity.alertBuilder.setMessage("No records available for given search value").setPositiveButton("Close", MainActivity.closeListener).setTitle("No Records").show();
                                    MainActivity.hideProgress();
                                }
                            } else if (MainActivity.responseType.equalsIgnoreCase("message")) {
                                MainActivity.alertDialog = MainActivity.alertBuilder.create();
                                MainActivity.alertShown = true;
                                MainActivity.alertBuilder.setMessage("No data available as of now for selected parameters. Please try again in some time").setTitle("Error").setPositiveButton("Close", MainActivity.closeListener).show();
                                MainActivity.hideProgress();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MainActivity.hideProgress();
                            MainActivity.alertDialog = MainActivity.alertBuilder.create();
                            MainActivity.alertShown = true;
                            MainActivity.alertBuilder.setMessage("No data available as of now for selected parameters. Please try again in some time").setTitle("Error").setPositiveButton("Close", MainActivity.closeListener).show();
                            // After a failed parse, the stock transfer request still points
                            // selectedRequest back to GetStockTransfer, matching the success path.
                            if (actionName.equalsIgnoreCase("GetStkTrfRequest")) {
                                MainActivity.selectedRequest = "GetStockTransfer";
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            MainActivity.hideProgress();
                            MainActivity.alertDialog = MainActivity.alertBuilder.create();
                            MainActivity.alertShown = true;
                            MainActivity.alertBuilder.setMessage("No data available as of now for selected parameters. Please try again in some time").setPositiveButton("Close", MainActivity.closeListener).setTitle("Error").show();
                        }

                        // A chosen fragment gets the request key under params, is placed in
                        // content_frame, and then the drawer is closed.
                        Bundle args = new Bundle();
                        FragmentManager fragmentManager = MainActivity.currentActivity.getFragmentManager();
                        if (fragment != null) {
                            args.putString("params", MainActivity.requestKey);
                            fragment.setArguments(args);
                            if (actionName.equalsIgnoreCase("GetTradeConfNet") || actionName.equalsIgnoreCase("GetHoldingDetails") ||
                                    actionName.equalsIgnoreCase("GetOpenPosition") || actionName.equalsIgnoreCase("GetShortMargin") ||
                                    actionName.equalsIgnoreCase("GetObligation") || actionName.equalsIgnoreCase("GetDaySummary") ||
                                    actionName.equalsIgnoreCase("GetPayinPayoutShort") || actionName.equalsIgnoreCase("GetContractNotes") ||
                                    actionName.equalsIgnoreCase("GetStockTransfer") || actionName.equalsIgnoreCase("GetDpDetails") ||
                                    actionName.equalsIgnoreCase("GetBankDetails")) {
                                // Bank and DP details are added over the current screen with a
                                // back stack entry, so Back removes them and shows what was
                                // beneath. The other report actions first clear the back stack,
                                // then replace the screen with one entry.
                                if (actionName.equalsIgnoreCase("GetBankDetails") || actionName.equalsIgnoreCase("GetDpDetails")) {
                                    fragmentManager.beginTransaction().add(R.id.content_frame, fragment).addToBackStack("tag").commit();
                                } else {
                                    activity.clearBackStack(fragmentManager);
                                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("tag").commit();
                                }
                                // Menu item 1 is made visible only on this report-action path.
                                MainActivity.optionsMenu.getItem(1).setVisible(true);
                            } else {
                                // All other actions, such as the ledger, clear the back stack and
                                // replace the screen without adding an entry, so Back has nothing
                                // of theirs to pop.
                                activity.clearBackStack(fragmentManager);
                                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
                            }
                            MainActivity.drawerLayout.closeDrawer(MainActivity.drawerContainer);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on a worker thread, so the blocking network call in postRequest stays off the UI
     * thread.
     */
    @Override
    protected String doInBackground(String... objects) {
        return postRequest(objects);
    }

    /**
     * Runs on the UI thread, which handleResponse needs for its dialogs and fragment changes.
     */
    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);
    }

    /**
     * Runs on the UI thread before doInBackground. The dialog is kept in
     * MainActivity.progressDialog, which handleResponse dismisses for most actions.
     */
    @Override
    protected void onPreExecute() {
        // Progress dialog is bound to the MainActivity on screen (appContext) and cannot be
        // cancelled by the user.
        MainActivity.progressDialog = new ProgressDialog(MainActivity.appContext);
        MainActivity.progressDialog.setMessage(MainActivity.fetchingMessage);
        MainActivity.progressDialog.setIndeterminate(true);
        MainActivity.progressDialog.setCancelable(false);
        MainActivity.progressDialog.show();
    }
}
