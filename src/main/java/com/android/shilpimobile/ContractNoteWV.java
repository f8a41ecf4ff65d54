/*
 * Shows a web page in a WebView fragment. onCreateView takes the URL from the "params" argument,
 * writes the user and account line into the shared title view, and loads the page with JavaScript
 * on. It also sets MainActivity flags, among them fromWebView, which DetailsView reads to rebuild
 * its table from the reply it already holds instead of fetching it again.
 */
package com.android.shilpimobile;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.shilpi.shilpimobile.R;

public class ContractNoteWV extends Fragment {

	String label = "";
	String text = "";
	Boolean flag = false;
	public ContractNoteWV(){
	
	}

	/**
	 * Only sets MainActivity's shared request name and title; the fragment itself keeps nothing
	 * from them.
	 */
	public ContractNoteWV(String selectedRequest, String selectedRequestTitle) {

		MainActivity.selectedRequest = selectedRequest;
		MainActivity.selectedRequestTitle = selectedRequestTitle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.webview_fragment, container,
				false);
		MainActivity.profileView = rootView;
		setRetainInstance(true);
		MainActivity.inputsDisabled = false;
		MainActivity.webBackPressed = true;
		MainActivity.fromWebView = true;
		// getArguments() must carry a "params" string; a fragment created without arguments throws
		// NullPointerException here.
		String profileUrl = getArguments().getString("params");

		MainActivity.titleView = (TextView) MainActivity.profileView
				.findViewById(R.id.userinfo);
		MainActivity.titleView.setText("User ID : "
				+ PreferencesHelper.getString2(MainActivity.currentActivity, "userId")
				+ "\nAccount ID : "
				+ PreferencesHelper.getString2(MainActivity.currentActivity, "accountType"));

		final WebView myWebView = (WebView) MainActivity.profileView.findViewById(R.id.myWebView);
		myWebView.setWebViewClient(new ContractNoteWebViewClient (this, myWebView, profileUrl));
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
	 
	     myWebView.loadUrl(profileUrl);
		return rootView;
	}

	

}
