/*
 * WebViewClient for the contract note screen that keeps every navigation pinned to the address
 * given at construction, and shows a long toast when loading fails.
 */
package com.android.shilpimobile;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class ContractNoteWebViewClient extends WebViewClient {
	private final WebView webView;
	private final String url;
	final ContractNoteWV owner;

	ContractNoteWebViewClient(ContractNoteWV owner, WebView webView, String url) {
		this.owner = owner;
		this.webView = webView;
		this.url = url;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

	}

	@Override
	public void onLoadResource(WebView view, String url) {

	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
																											 String description, String failingUrl) {
		Toast.makeText(MainActivity.currentActivity, "URL Loading Failed", Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String requestedUrl) {

		// Returning true tells WebView the app has handled the navigation, so requestedUrl itself
		// is never loaded and the fixed url is reloaded in its place.
		this.webView.loadUrl(this.url);
		return true;
	}
}
