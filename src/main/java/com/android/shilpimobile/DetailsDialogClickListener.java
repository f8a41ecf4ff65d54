/*
 * Shows a pop-up with the details of one holding row from DetailsView. The row's JSON string is
 * parsed into MainActivity.profileObject, and its scrip name becomes the dialog title. Ten
 * label/value pairs go into a fresh MainActivity.scripRows list that a TwoItemAdapter shows as the
 * dialog's list. Close is handled by DismissDialogListener, and item taps go to
 * DetailsDialogItemListener.
 */
package com.android.shilpimobile;

import android.app.AlertDialog;
import android.view.View;

import com.shilpi.shilpimobile.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class DetailsDialogClickListener implements View.OnClickListener {

	/**
	 * The id is read from DetailsView.cellView when this listener is constructed, not when it is
	 * clicked. It therefore names the row whose cell was current at that moment, and later changes
	 * to cellView don't affect it.
	 */
	int viewId = DetailsView.cellView.getId();
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appContext);
		builder.setIcon(R.drawable.ic_launcher);
		try {
			// The id doubles as the index into DetailsView.resultRows.
			MainActivity.profileObject = new JSONObject(DetailsView.resultRows.get(viewId));
			builder.setTitle(MainActivity.profileObject.getString("Scrip Name"));
		} catch (JSONException e) {
			e.printStackTrace();
			try {
				// When "Scrip Name" is absent, the alternate key "ScripName" is tried. If that
				// fails too, the dialog opens without a title.
				builder.setTitle(MainActivity.profileObject.getString("ScripName"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// scripRows is replaced with a new list on every click, so rows from an earlier dialog
		// don't carry over. Each row is a map with the label under "First" and the value under
		// "Second".
		MainActivity.scripRows = new ArrayList<HashMap<String, String>>();
		TwoItemAdapter scripAdapter = new TwoItemAdapter(MainActivity.currentActivity, MainActivity.scripRows);
		// All ten lookups share one try, so a missing key stops the filling at that point. For
		// example, if "Variance" is absent, only the Stock, Rate and Value rows are added, and the
		// dialog still opens with those three.
		try {
			HashMap<String, String> stockDetails = new HashMap<String, String>();
			stockDetails.put("First", "Stock");
			stockDetails.put("Second", MainActivity.profileObject.getString("Stock"));
			MainActivity.scripRows.add(stockDetails);
			stockDetails = new HashMap<String, String>();
			stockDetails.put("First", "Rate");
			stockDetails.put("Second", MainActivity.profileObject.getString("Rate"));
			MainActivity.scripRows.add(stockDetails);
			stockDetails = new HashMap<String, String>();
			stockDetails.put("First", "Value");
			stockDetails.put("Second", MainActivity.profileObject.getString("Value"));
			MainActivity.scripRows.add(stockDetails);
			stockDetails = new HashMap<String, String>();
			stockDetails.put("First", "Variance");
			stockDetails.put("Second", MainActivity.profileObject.getString("Variance"));
			MainActivity.scripRows.add(stockDetails);
			stockDetails = new HashMap<String, String>();
			stockDetails.put("First", "Holding(Benf)");
			stockDetails.put("Second", MainActivity.profileObject.getString("Holding(Benf)"));
			MainActivity.scripRows.add(stockDetails);
			stockDetails = new HashMap<String, String>();
			stockDetails.put("First", "Margin Stock");
			stockDetails.put("Second", MainActivity.profileObject.getString("Margin Stock"));
			MainActivity.scripRows.add(stockDetails);
			stockDetails = new HashMap<String, String>();
			stockDetails.put("First", "Demat Margin");
			stockDetails.put("Second", MainActivity.profileObject.getString("Demat Margin"));
			MainActivity.scripRows.add(stockDetails);
			stockDetails = new HashMap<String, String>();
			stockDetails.put("First", "Dp.Stock");
			stockDetails.put("Second", MainActivity.profileObject.getString("Dp.Stock"));
			MainActivity.scripRows.add(stockDetails);
			stockDetails = new HashMap<String, String>();
			stockDetails.put("First", "Com Stock");
			stockDetails.put("Second", MainActivity.profileObject.getString("Com Stock"));
			MainActivity.scripRows.add(stockDetails);
			stockDetails = new HashMap<String, String>();
			stockDetails.put("First", "FXF Stock");
			stockDetails.put("Second", MainActivity.profileObject.getString("FXF Stock"));
			MainActivity.scripRows.add(stockDetails);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		builder.setAdapter(scripAdapter, new DetailsDialogItemListener(this));
		builder.setPositiveButton("Close", new DismissDialogListener(this));
		builder.show();
	}
}
