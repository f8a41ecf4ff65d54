/*
 * Performs one HTTP POST off the UI thread. doInBackground treats its arguments as a URL and a
 * payload. postRequest prefixes the payload, sends it as UTF-8 JSON with 20-second connect and
 * read timeouts, and returns the response's status-line reason phrase. It also copies that phrase
 * into MainActivity.tableResponse. onPostExecute then hands the result to logResponse, which
 * writes it to the debug log.
 */
package com.android.shilpimobile;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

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

public class HttpPostTask  extends AsyncTask{
	String result = "";
	Object extra = null;
	String label = "";
	StringEntity entity;
	
	public static ArrayList<String> messages = new ArrayList<String>();
		
	/**
	 * params[0] is the target URL and params[1] the payload; any further elements are ignored. The
	 * return value is the reason phrase, never the response body.
	 */
	protected String postRequest(String... params) {
		String strConverted="";
		HttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(params[0]);
        
		try {
			// Payload p is sent as the fixed prefix followed by "$$$" and then p.
			strConverted = "VxR#2-1.00" + "$$$" + params[1];
			entity = new StringEntity(strConverted, "application/json", HTTP.UTF_8);
			
			// Both the content type and the content-encoding header are set to JSON with a UTF-8
			// charset.
			entity.setContentType("application/json;charset=UTF-8");
			entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json;charset=UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpParams httpParameters = new BasicHttpParams();
		// Timeouts are in milliseconds, so the connect wait and each socket read are capped at 20
		// seconds.
		int timeoutConnection = 20000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 20000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		httpPost.setParams(httpParameters);		
		httpPost.setEntity(entity);	
		
		HttpResponse response = null;
		try {
			response = httpclient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// On any network failure result stays "", and the static tableResponse keeps its old
		// value.
		if (response != null) {
			result = response.getStatusLine().getReasonPhrase();
			MainActivity.tableResponse = response.getStatusLine().getReasonPhrase();
		}
		// Each call builds its own client, and shutting down its connection manager releases that
		// client's connections.
		httpclient.getConnectionManager().shutdown();

		return result;
	}
	
	protected void logResponse(String result) {
		super.onPostExecute(result);
	    Log.d("iPASlogin-Response", result);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast needs the array given to execute to be a String[], as when callers pass one
		// directly.
		return postRequest((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		logResponse((String) result);
	}
	
	@Override
	protected void onPreExecute() {
	
	}
}
