/*
 * Checks in the background whether a contract-note URL answers and, on the UI thread, either opens
 * a ContractNoteWV fragment for it or shows a "No Data" alert. onPreExecute shows the shared
 * progress indicator, doInBackground delegates to download, and onPostExecute delegates to
 * handleResult. Every path through handleResult with a non-null code hides the progress indicator
 * again.
 */
package com.android.shilpimobile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.shilpi.shilpimobile.R;

import java.io.IOException;
import java.net.HttpURLConnection;

public class ContractNoteTask extends AsyncTask<String, Void, Integer> {
	/**
	 * Written in download on the worker thread and read in handleResult on the UI thread.
	 * AsyncTask makes the background write visible to onPostExecute.
	 */
	String contractParams;
	final MainActivity activity;

	public ContractNoteTask(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * params[0] is the URL, which is both probed and kept for the fragment. An IOException leaves
	 * the result at 0, which handleResult treats as "no data".
	 */
	protected Integer download(String... params) {
		int i = 0;
		if (!isCancelled()) {
			this.contractParams = params[0];
			try {
				i = MainActivity.getUrlResponseCode(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return Integer.valueOf(i);
		}
		// Returned only when the task is already cancelled, and no request is made in that case.
		return null;
	}

	protected void handleResult(Integer responseCode) {
		super.onPostExecute(responseCode);
		if (responseCode != null)
			// 404 means the server has no data for this contract, and 0 that it could not be reached
			if (responseCode.intValue() != HttpURLConnection.HTTP_NOT_FOUND && responseCode.intValue() != 0) {
				// The fragment is built from MainActivity's current request name and title. The
				// probed URL is handed to it through the "params" argument.
				Fragment fragment = new ContractNoteWV(MainActivity.selectedRequest, MainActivity.selectedRequestTitle);
				Bundle args = new Bundle();
				FragmentManager fragmentManager = MainActivity.currentActivity.getFragmentManager();
				// These shared mode flags are reset so that MainActivity treats the new screen as
				// a plain content page.
				MainActivity.inputsDisabled = false;
				MainActivity.isProfile = false;
				MainActivity.backPressed = false;
				MainActivity.isContractNote = false;
				MainActivity.isReply = false;
				if (fragment != null) {
					args.putString("params", this.contractParams);
					fragment.setArguments(args);
					// Replaces the main content and records the change under "tag2", so Back
					// returns to the previous screen.
					fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("tag2").commit();
					MainActivity.drawerLayout.closeDrawer(MainActivity.drawerContainer);
					MainActivity.hideProgress();
				}
			} else {
				MainActivity.alertDialog = MainActivity.alertBuilder.create();
				MainActivity.alertBuilder.setMessage("No Data currently available for this Contract").setPositiveButton("Close", MainActivity.closeListener)
						.setTitle("No Data").show();
				MainActivity.hideProgress();
			}
	}

	@Override
	protected Integer doInBackground(String[] params) {
		return download(params);
	}

	@Override
	protected void onPostExecute(Integer responseCode) {
		handleResult(responseCode);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		MainActivity.showProgress();
	}
}
