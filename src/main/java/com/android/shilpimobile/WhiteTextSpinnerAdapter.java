/*
 * Spinner adapter identical in structure to the grey variant, but it draws every entry in white.
 * It reads from a String array, a String list, or a list of maps (showing the value under
 * keys[0]), checked in that order. The only constructor selects the list source, and each method
 * repeats the same priority so counts, items and views agree.
 */
package com.android.shilpimobile;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.shilpi.shilpimobile.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WhiteTextSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
	String[] keys;
	String[] values;
	private ArrayList<HashMap<String, String>> maps;
	Context context;
	/**
	 * With both flags false, every method falls through to maps.
	 */
	boolean hasArrayData = false;
	boolean hasListData = false;
	ArrayList<String> list;

	public WhiteTextSpinnerAdapter(Context context,ArrayList<String> titles) {	
		this.context = context;
		this.list = titles;
		this.hasListData = true;
	}

	@Override
	public int getCount() {
		if (this.hasArrayData)
			return this.values.length;
		if (this.hasListData)
			return this.list.size();
		return this.maps.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled view is reused, and only its text and colour are overwritten.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) this.context.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.list_item, parent, false);
		}
		TextView txtS = (TextView) v.findViewById(R.id.time_tv);
		if (this.hasArrayData) {
			txtS.setText(this.values[position].toString());
			txtS.setTextColor(Color.WHITE);
		} else if (this.hasListData) {
			txtS.setText(this.list.get(position).toString());
			txtS.setTextColor(Color.WHITE);
		} else {
			// In map mode the row shows the value stored under the first key.
			txtS.setText(((HashMap) this.maps.get(position)).get(this.keys[0]).toString());
			txtS.setTextColor(Color.WHITE);
		}
		return v;
	}

	@Override
	public Object getItem(int position) {
		if (this.hasArrayData)
			return this.values[position];
		if (this.hasListData)
			return this.list.get(position);
		return this.maps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions and are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) this.context.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.list_item, parent, false);
		}
		TextView txtS = (TextView) v.findViewById(R.id.time_tv);
		if (this.hasArrayData) {
			txtS.setText(this.values[position].toString());
			txtS.setTextColor(Color.WHITE);
		} else if (this.hasListData) {
			txtS.setText(this.list.get(position).toString());
			txtS.setTextColor(Color.WHITE);
		} else {
			// Same rendering as in getDropDownView, so the closed spinner and its list look the
			// same.
			txtS.setText(((HashMap) this.maps.get(position)).get(this.keys[0]).toString());
			txtS.setTextColor(Color.WHITE);
		}
		return v;
	}
}
