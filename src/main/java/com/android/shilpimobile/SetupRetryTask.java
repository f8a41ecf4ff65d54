/*
 * Resends the account-setup request to the fallback server after AccountSetupTask fails, and
 * handles the reply much as AccountSetupTask does. onPreExecute shows a progress dialog,
 * doInBackground posts the given text and returns the reason phrase or "error", and onPostExecute
 * parses it. The reply is split into host URL, expiry date, client name and logo name. Before the
 * expiry date the values are saved and LoginTask2 runs with RegisterActivity.accountNumberArray;
 * otherwise the registration flag is cleared. A failure here only shows an alert; nothing retries
 * further.
 */
package com.android.shilpimobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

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

class SetupRetryTask extends AsyncTask {

	String responseText = "";
	Object response = null;
	ProgressDialog progressDialog;

	/**
	 * Post the request and return the response's reason phrase
	 */
	protected String postRequest(String... params) {	
		
		try {
			HttpClient httpclient = new DefaultHttpClient();
			// The same request text that failed on the primary server is sent here, with 20-second
			// connect and read timeouts.
			HttpPost httppost = new HttpPost("http://fallback.example:8089/");
			StringEntity entity;			

			entity = new StringEntity(params[0]);

			entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
					"text/xml"));
			Log.d("Request", params[0]);
			BasicHttpParams basicHttpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(basicHttpParams, 20000);
			HttpConnectionParams.setSoTimeout(basicHttpParams, 20000);
			httppost.setParams(basicHttpParams);
			httppost.setEntity(entity);
			HttpResponse response;

			try {
				response = httpclient.execute(httppost);
				Log.d("Http Post Response:", response.toString());
				
				responseText = response.getStatusLine().getReasonPhrase();
				// Overwrites the status code that AccountSetupTask put in
				// RegisterActivity.spinnerSelection.
				RegisterActivity.spinnerSelection = response.getStatusLine().getStatusCode();
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				responseText = "error";
			} catch (IOException e) {
				e.printStackTrace();
				responseText = "error";
			}	
					
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			responseText = "error";
		}

		return responseText;
	}

	@SuppressWarnings("null")
	@SuppressLint("SimpleDateFormat")
	protected void handleResponse(String result) {		
		
		super.onPostExecute(result);
		Log.d("iPASlogin-Response", result);
		if( !result.equalsIgnoreCase("error") ) {
			// Relies on onPreExecute having created the dialog.
			progressDialog.dismiss();
			// Apostrophe, tab and ampersand each act as a separator. The first token is skipped
			// and the second is the data; a reply with fewer tokens throws NoSuchElementException.
			StringTokenizer stringTokenizer = new StringTokenizer(result, "'\t&&'");
			stringTokenizer.nextToken();
			String stringHolder = stringTokenizer.nextToken();
			String token = "";
			
			// Unlike AccountSetupTask, these are whole-token matches, ignoring case. Any other
			// token, including longer texts containing these words, is parsed as setup data.
			if( stringHolder.equalsIgnoreCase("InValidAppVersion") || stringHolder.equalsIgnoreCase("UnRegistered") ) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(RegisterActivity.context);				
				if( stringHolder.equalsIgnoreCase("InValidAppVersion") ) {
					token = "App update is available, please reinstall app and try !";
				} else if( stringHolder.equalsIgnoreCase("UnRegistered") ) {
					token = "App Not Yet Registered, Please Contact Your Service Provider !";
				}
				
				alertDialog.setMessage(token).setPositiveButton("Exit", RegisterActivity.dialogListener).show();
				
			} else {
				
				@SuppressWarnings("UnusedAssignment")
              String hostArr[] = new String[4];
				
				// Only the host token is required. Each later field is read only if present, so a
				// short reply leaves the rest null instead of throwing.
				StringTokenizer st = new StringTokenizer(stringHolder, "'$'");
				token = st.nextToken();
				hostArr[0] = token.endsWith("/")? token : token + "/";
				if(st.hasMoreTokens()) {
					token = st.nextToken();
					hostArr[1] = token;
				}
				if(st.hasMoreTokens()) {
					token = st.nextToken();
					hostArr[2] = token;
				}
				if(st.hasMoreTokens()) {
					token = st.nextToken();
					hostArr[3] = token;
				}
				
				// A missing date leaves txt null, which makes sdf.parse throw the
				// NullPointerException caught below.
				String txt = hostArr[1];
				
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
				try {
					Date date = sdf.parse(txt);
					Date dateJava = new Date();
					// For example a date of "01-Jan-2030" passes only while the device clock is
					// before that midnight.
					if( dateJava.before(date) ) {
						
						PreferencesHelper.putString2(RegisterActivity.context, "clientName", hostArr[2]);
						PreferencesHelper.putString2(RegisterActivity.context, "logoName", hostArr[3]);
						PreferencesHelper.putBoolean2(RegisterActivity.context, "accountIdRegistered", true);
						// The account array's slot 4 carries the resolved host to LoginTask2.
						RegisterActivity.accountNumberArray[4] = hostArr[0];
						new LoginTask2().execute(RegisterActivity.accountNumberArray);
						
					} else {				
						new AlertDialog.Builder(RegisterActivity.context)
						.setMessage("Your Application Time Has Expired , Please Contact Your Service Provider !")
						.setPositiveButton("Close", RegisterActivity.dialogListener).show();		
						// Expiry also records that the account is not registered, so a later
						// launch does not treat it as set up.
						PreferencesHelper.putBoolean2(RegisterActivity.context, "accountIdRegistered", false);
					}
					
				} catch (ParseException | NullPointerException e) {
					e.printStackTrace();
					new AlertDialog.Builder(RegisterActivity.context)
					.setMessage("Login Failed ! Please try again later")
					.setPositiveButton("Close", RegisterActivity.dialogListener).show();
				}
			}
		} else {
			// The null check covers a failure that arrives before the dialog was created.
			if(progressDialog != null) progressDialog.dismiss();
			new AlertDialog.Builder(RegisterActivity.context)
			.setMessage("Cannot connect to services. Please try again after some time")
			.setPositiveButton("Close", RegisterActivity.dialogListener).show();
		}
	}	

	@Override
	protected Object doInBackground(Object... params) {
		
		return postRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {		
		
		handleResponse((String) result);
	}

	@Override
	protected void onPreExecute() {

		// Shown on RegisterActivity.context, which must still be a live Activity when this task
		// starts after the first attempt failed.
		progressDialog = new ProgressDialog(RegisterActivity.context);
		progressDialog.setMessage("Re-attempting to set up your account...");
		progressDialog.isIndeterminate();
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
