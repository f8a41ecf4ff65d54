/*
 * Sends a user's login to the account's own server and, when the JSON reply reports "Successful",
 * stores the credentials and reply fields in preferences and opens MainActivity in place of the
 * current screen. Callers pass five strings: account type, user id, password, registered mobile,
 * and the server URL in slot 4. postLogin runs on the background thread and records those values
 * in fields that handleLoginResponse reads on the UI thread. The reply text is the HTTP reason
 * phrase, which is parsed as JSON. A failed connection, a non-success status or a rejection each
 * dismiss the progress dialog and show an alert.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends AsyncTask {

	String responseText = "";
	Object response = null;
	JSONArray jsonArray = null;
	/**
	 * These fields carry the login inputs from the background step to the UI step, where they are
	 * saved to preferences after a successful login.
	 */
	String accountType;
	String userId;
	String password;
	String urlDomain;
	ProgressDialog progressDialog;
	String registeredMobile;
	/**
	 * This listener is given to every alert button as is. It is never assigned in this class.
	 */
	DialogInterface.OnClickListener okListener;

	/**
	 * post the login request details
	 */
	protected String postLogin(String... params) {
		
		// params[3] and params[4] are read into registeredMobile and urlDomain out of index order.
		// The URL must be at index 4, which AppValidationTask fills in.
		accountType = params[0];
		userId = params[1];
		password = params[2];
		urlDomain = params[4];
		registeredMobile = params[3];
		
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(urlDomain);
			StringEntity entity;
				
			// The body is a fixed prefix, "$$$", a command name, then the first four params joined
			// by "~". For example account "A1", user "u", password "p" and mobile "9" end with
			// "~A1~u~p~9".
			entity = new StringEntity( "VxR#2-1.00" + "$$$" + "GetValidateMobileUser" + "~" + params[0] +
					"~" + params[1] + "~" + params[2] + "~" + params[3]);

			Log.d("Request", entity.toString());

			entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "text/xml"));
			BasicHttpParams basicHttpParams = new BasicHttpParams();
			// Both connecting and reading allow 20 seconds.
			HttpConnectionParams.setConnectionTimeout(basicHttpParams, 20000);
			HttpConnectionParams.setSoTimeout(basicHttpParams, 20000);
			httppost.setParams(basicHttpParams);
			httppost.setEntity(entity);
			HttpResponse response;

			try {
				response = httpclient.execute(httppost);
				Log.d("Http Post Response:", response.toString());
				
				responseText = response.getStatusLine().getReasonPhrase();									
				
				FirstActivity.selectedIndex = response.getStatusLine().getStatusCode();
				// The raw reply is also kept in FirstActivity.loginResponse for other screens.
				FirstActivity.loginResponse = responseText;

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				responseText = "error";
			} catch (IOException e) {
				e.printStackTrace();
				responseText = "error";
			} 
			// Runs after both success and I/O failure, releasing the client's connections before
			// returning.
			httpclient.getConnectionManager().shutdown();
		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			responseText = "error";
		}

		return responseText;
	}		
	
	/**
	 * process the response!
	 */
	protected void handleLoginResponse(String result) {		
		
		super.onPostExecute(result);
		Log.d("iPASlogin-Response", result);
		if(!result.equalsIgnoreCase("error")) {	

			String userAuth = "";
			JSONObject jsonObject = null;
			
			try {				
				
				// Parses the responseText field, which postLogin set to the same value as result.
				jsonObject = new JSONObject(responseText);				
				jsonArray = jsonObject.getJSONArray("result");
				jsonObject = jsonArray.getJSONObject(0);
				userAuth = jsonObject.getString("ActualData");
				
			} catch (JSONException e) {
				// On malformed JSON userAuth stays "", so the code goes on to the invalid-details
				// alert instead of stopping.
				e.printStackTrace();
			}		
			
			// The comparison ignores case, so "successful" also passes. Here jsonObject is
			// non-null, because userAuth could only be set from it.
			if(userAuth.equalsIgnoreCase("Successful")) {
				
				try {						
					
					Intent dispatchIntent = new Intent(FirstActivity.appContext, MainActivity.class);
					if(progressDialog != null) progressDialog.dismiss();							
					
					/** toggle the shared preference boolean value */
					PreferencesHelper.putBoolean2(FirstActivity.appContext, "loggedIn", true);
					PreferencesHelper.putBoolean2(FirstActivity.appContext, "loggedInCacheData", true);
					PreferencesHelper.putBoolean2(FirstActivity.appContext, "loggedInSaveData", true);
					
					/** store the login information in shared preferences */
					PreferencesHelper.putString2(FirstActivity.appContext, "accountType", accountType);
					FirstActivity.addAccountNumber(accountType);
					try {
						FirstActivity.saveLogoName(accountType);
					}catch (NullPointerException e) {
						e.printStackTrace();
					}
					PreferencesHelper.putString2(FirstActivity.appContext, "userId", userId);
					// Only a hash of the password is stored, never the plain text.
					PreferencesHelper.putString2(FirstActivity.appContext, "password", PasswordHash.hash(password));
					PreferencesHelper.putString2(FirstActivity.appContext, "urlDomain", urlDomain);
					// The account type is also used as a preference key mapping to its URL, so
					// several accounts can each remember their server.
					PreferencesHelper.putString2(FirstActivity.appContext, accountType, urlDomain);
					PreferencesHelper.putString2(FirstActivity.appContext, "registeredMobile", registeredMobile);
					
					/** Storing the response details in shared preferences for use later */
					PreferencesHelper.putString2(FirstActivity.appContext, "ActualData", jsonObject.getString("ActualData"));
					PreferencesHelper.putString2(FirstActivity.appContext, "DPID", jsonObject.getString("DPID"));
					PreferencesHelper.putString2(FirstActivity.appContext, "DPCLIENTID", jsonObject.getString("Dpclientid"));
					PreferencesHelper.putString2(FirstActivity.appContext, "BRANCHCODE", jsonObject.getString("BranchCode"));
					PreferencesHelper.putString2(FirstActivity.appContext, "PRMARR", jsonObject.getString("SecurityString"));					
					
					String urlList = PreferencesHelper.getString2(FirstActivity.appContext, "urlDomainArr");
					String accountList = PreferencesHelper.getString2(FirstActivity.appContext, "accountTypeArr");
					
					// Account types and URLs are appended to comma-joined lists. For example "X"
					// becomes "X,B". The two lists are written together, so equal positions refer
					// to the same account.
					PreferencesHelper.putString2(FirstActivity.appContext, "accountTypeArr", (accountList + "," + accountType));
					PreferencesHelper.putString2(FirstActivity.appContext, "urlDomainArr", (urlList + "," + urlDomain));
					
					/** Start the main activity */
					dispatchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The cast to Activity requires appContext to be an Activity. CLEAR_TOP
					// together with finish leaves MainActivity without the login screen behind it.
					FirstActivity.appContext.startActivity(dispatchIntent);				
					((Activity)FirstActivity.appContext).finish();

				} catch (JSONException e) {
					// DPID, Dpclientid, BranchCode and SecurityString must all be present in the
					// reply; a missing key ends here with an alert after some preferences are
					// already written.
					e.printStackTrace();
					if(progressDialog != null) progressDialog.dismiss();
					new AlertDialog.Builder(FirstActivity.appContext)
					.setMessage("Could not login! Please try again later")
					.setPositiveButton("OK", okListener).show();
				}
				if(progressDialog != null) progressDialog.dismiss();
			} else {
				if(progressDialog != null) progressDialog.dismiss();
				// The server's own ActualData text begins the message, so a rejection reason is
				// shown to the user.
				new AlertDialog.Builder(FirstActivity.appContext)
				.setMessage(userAuth + " Please enter valid details and try again")
				.setPositiveButton("OK", okListener).show();
			}

		} else {
			// Reached when postLogin returned the "error" marker for an encoding or network
			// failure.
			if(progressDialog != null) progressDialog.dismiss();
			new AlertDialog.Builder(FirstActivity.appContext)
			.setMessage("Cannot connect to services. Please try again after some time")
			.setPositiveButton("OK", okListener).show();
			
		}				
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		
		return postLogin((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		
		handleLoginResponse((String) result);
	}

	@Override
	protected void onPreExecute() {
		
		// setIndeterminate(true) gives a spinner without progress numbers, and non-cancelable
		// keeps the user on this screen until the reply arrives.
		progressDialog = new ProgressDialog(FirstActivity.appContext);
		progressDialog.setMessage("Logging In Please Wait ...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
