/*
 * Runs a login request on a worker thread and applies its outcome on the UI thread. AsyncTask
 * calls onPreExecute to show a blocking progress dialog, then doInBackground, which posts a
 * tilde-separated request through requestLogin, then onPostExecute, which passes the result to
 * handleLoginResponse. The two halves share the fields filled in requestLogin and the status code
 * and reason phrase it stores in static fields of RegisterActivity. A successful reply is saved to
 * preferences and opens MainActivity; any other outcome dismisses the dialog and shows an alert.
 */
package com.android.shilpimobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginTask2 extends AsyncTask<String, Void, String> {
    /**
     * Copied from the execute arguments in requestLogin and read again on the UI thread when a
     * successful login is saved.
     */
    String accountType, password, urlDomain, registeredMobile, userId;
    /**
     * Holds the reason phrase of the HTTP status line, or "error" when the request failed;
     * handleLoginResponse parses this field, not its argument, as JSON.
     */
    String responseText = "";
    ProgressDialog progressDialog;
    DialogInterface.OnClickListener dialogClickListener;
    /**
     * Holds the reply's "result" array; only its first element is read.
     */
    JSONArray resultArray = null;
    Object extra = null;

    private void configureIntent(Intent intent){
    }

    /**
     * Expects five arguments in this order: account type, user id, password, registered mobile
     * number, server URL. With fewer than five, an ArrayIndexOutOfBoundsException is thrown before
     * any request is built.
     */
    protected String requestLogin(String... params){
        accountType = params[0];
        userId = params[1];
        password = params[2];
        urlDomain = params[4];
        registeredMobile = params[3];
        // The body is a fixed command prefix followed by the account type, user id, password and
        // mobile number, each preceded by a tilde.
        String requestBody = "VxR#2-1.00$$$GetValidateMobileUser~"+accountType+"~"+userId+"~"+password+"~"+params[3];
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[4]);
            StringEntity entity = new StringEntity(requestBody);
            Header contentType = new BasicHeader("Content-Type", "text/xml");
            entity.setContentEncoding(contentType);
            // the password is masked in the log
            Log.d("Request","VxR#2-1.00$$$GetValidateMobileUser~"+accountType+"~"+userId+"~****~"+params[3]);
            HttpParams httpParameters = new BasicHttpParams();
            // Both the connect timeout and the read timeout are 20000 ms, so a stalled server
            // fails after about 20 seconds and lands in the IOException branch with "error".
            int timeoutConnection = 20000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
            int timeoutSocket = 20000;
            HttpConnectionParams.setSoTimeout(httpParameters,timeoutSocket);
            httppost.setParams(httpParameters);
            httppost.setEntity(entity);
            try {
                HttpResponse response = httpclient.execute(httppost);
                Log.d("Http Post Response:", response.toString());
                // The status line's reason phrase, not the response body, becomes the value handed
                // to onPostExecute.
                responseText = response.getStatusLine().getReasonPhrase();

                // The HTTP status code is kept in a static field so handleLoginResponse can test
                // it for 504 after the worker thread returns.
                RegisterActivity.spinnerSelection =response.getStatusLine().getStatusCode();

                RegisterActivity.loginResponse = responseText;

            } catch (ClientProtocolException cpe) {
                cpe.printStackTrace();
                responseText="error";
            } catch (IOException ioe) {
                ioe.printStackTrace();
                responseText="error";
            }
            // Reached after success and after either caught I/O failure, so the client's
            // connections are released before returning.
            httpclient.getConnectionManager().shutdown();
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            responseText="error";
        }
        // Returns "error" for every caught failure, which handleLoginResponse compares
        // case-insensitively.
        return responseText;
    }

    /**
     * Runs on the UI thread and picks one of three outcomes: a transport error, a reply whose
     * ActualData is "Successful", or any other reply.
     */
    protected void handleLoginResponse(String response){
        super.onPostExecute(response);
        Log.d("iPASlogin-Response",response);
        if(!response.equalsIgnoreCase("error")){
            String actualData="";
            JSONObject jsonObject = null;
            try {
                // Expects {"result":[{"ActualData":...}]}; if parsing fails, the key is missing or
                // the array is empty, actualData stays empty, the reply counts as rejected and the
                // alert reads " Please enter valid details and try again".
                jsonObject = new JSONObject(responseText);
                resultArray = jsonObject.getJSONArray("result");
                jsonObject = resultArray.getJSONObject(0);
                actualData = jsonObject.getString("ActualData");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(actualData.equalsIgnoreCase("Successful")){
                try{
                    // A 504 (gateway timeout) status overrides a "Successful" reply: nothing is
                    // saved and the user is asked to retry.
                    if(RegisterActivity.spinnerSelection!=504){
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        PreferencesHelper.putBoolean2(RegisterActivity.context, "loggedIn", true);
                        PreferencesHelper.putBoolean2(RegisterActivity.context, "loggedInCacheData", true);
                        PreferencesHelper.putBoolean2(RegisterActivity.context, "loggedInSaveData", true);
                        PreferencesHelper.putString2(RegisterActivity.context, "accountType", accountType);
                        RegisterActivity.saveAccountNumber(accountType);
                        try {
                            RegisterActivity.saveLogon(RegisterActivity.pendingMessage,accountType);
                        } catch (NullPointerException npe){
                            npe.printStackTrace();
                        }
                        PreferencesHelper.putString2(RegisterActivity.context, "userId", userId);
                        // Only the result of PasswordHash.hash is stored, not the entered
                        // password.
                        PreferencesHelper.putString2(RegisterActivity.context,"password",PasswordHash.hash(password));
                        PreferencesHelper.putString2(RegisterActivity.context, "urlDomain", urlDomain);
                        // Keyed by the account type itself, so each account type maps to its own
                        // server URL.
                        PreferencesHelper.putString2(RegisterActivity.context, accountType, urlDomain);
                        PreferencesHelper.putString2(RegisterActivity.context, "registeredMobile", registeredMobile);
                        // Each getString throws JSONException if its field is missing, which skips
                        // the remaining saves and the navigation; the catch below only logs it.
                        PreferencesHelper.putString2(RegisterActivity.context, "ActualData", jsonObject.getString("ActualData"));
                        PreferencesHelper.putString2(RegisterActivity.context, "DPID", jsonObject.getString("DPID"));
                        PreferencesHelper.putString2(RegisterActivity.context, "DPCLIENTID", jsonObject.getString("Dpclientid"));
                        PreferencesHelper.putString2(RegisterActivity.context, "BRANCHCODE", jsonObject.getString("BranchCode"));
                        PreferencesHelper.putString2(RegisterActivity.context,"PRMARR",jsonObject.getString("SecurityString"));
                        String urlDomainArr = PreferencesHelper.getString2(RegisterActivity.context, "urlDomainArr");
                        String acTypes = PreferencesHelper.getString2(RegisterActivity.context, "accountTypeArr");
                        // Appends to comma-separated lists of account types and URLs; for example
                        // a stored "A" plus type "B" gives "A,B". A repeated account type is
                        // appended again.
                        PreferencesHelper.putString2(RegisterActivity.context, "accountTypeArr", acTypes+","+accountType);
                        PreferencesHelper.putString2(RegisterActivity.context, "urlDomainArr", urlDomainArr+","+urlDomain);

                        Intent intent = new Intent(RegisterActivity.context, MainActivity.class);
                        intent.putExtra("reg",true);
                        configureIntent(intent);
                        // finish() closes the registration screen so Back does not return to it;
                        // CLEAR_TOP drops any activities stacked above an existing MainActivity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        RegisterActivity.context.startActivity(intent);
                        ((Activity)RegisterActivity.context).finish();
                    } else {
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }
                        PreferencesHelper.putBoolean2(RegisterActivity.context, "accountIdRegistered", false);
                        new AlertDialog.Builder(RegisterActivity.context).setMessage("Could not login! Please try again later").setPositiveButton("OK", dialogClickListener).show();
                    }
                } catch (JSONException j){
                    j.printStackTrace();
                }
                // Also reached when a JSONException cut the success path short, so the dialog does
                // not stay open.
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
            } else {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                new AlertDialog.Builder(RegisterActivity.context).setMessage(actualData+ " Please enter valid details and try again").setPositiveButton("OK",dialogClickListener).show();
                PreferencesHelper.putBoolean2(RegisterActivity.context, "accountIdRegistered", false);
                // A rejected login also blanks the stored logo and client names.
                PreferencesHelper.putString2(RegisterActivity.context, "logoName", "");
                PreferencesHelper.putString2(RegisterActivity.context, "clientName", "");
           }
        } else {
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
            new AlertDialog.Builder(RegisterActivity.context).setMessage("Cannot connect to services. Please try again after some time").setPositiveButton("OK",dialogClickListener).show();
            PreferencesHelper.putBoolean2(RegisterActivity.context, "accountIdRegistered", false);
        }
    }

    /**
     * Runs on a worker thread, so it touches no views; all UI work waits for onPostExecute.
     */
    @Override
    protected String doInBackground(String... params) {
        return requestLogin(params);
    }

    @Override
    protected void onPreExecute(){ //show progress dialog
        // The dialog cannot be cancelled, so the user waits until handleLoginResponse dismisses
        // it.
        progressDialog = new ProgressDialog(RegisterActivity.context);
        progressDialog.setMessage("Logging In Please Wait ...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(String response){
        handleLoginResponse(response);

    }


}
