/*
 * ArrayAdapter for a list of strings that renders each entry into the list_item layout, for both
 * the closed spinner and its drop-down. It uses the view holder pattern, caching the row's
 * TextView on the view's tag.
 */
package com.android.shilpimobile;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.shilpi.shilpimobile.R;

import java.util.ArrayList;

class TextListAdapter extends ArrayAdapter {
	public ArrayList<String> items;
	Activity activity;

	public TextListAdapter(Activity activity, int resource, ArrayList<String> items) {
		super(activity, resource, items);
		this.items = items;
		this.activity = activity;
	}

	/**
	 * getItem returns the same String, so callers receive text rather than an index.
	 */
	public String getItemText(int position) {
		return this.items.get(position);
	}

	@Override
	public View getDropDownView(int position, View view, ViewGroup parent) {
		TextListViewHolder holder = null;
		if (view == null) {
			// The row is inflated without a parent, so layout parameters from the parent are not
			// applied.
			view = this.activity.getLayoutInflater().inflate(R.layout.list_item, null);
			holder = new TextListViewHolder(this);
			holder.textView = ((TextView) view.findViewById(R.id.time_tv));
			holder.textView.setText(this.items.get(position));
			// The dark grey colour is set only when a row is first inflated. Reused rows keep it
			// and only get new text.
			holder.textView.setTextColor(Color.DKGRAY);
			view.setTag(holder);
		} else {
			
			// The tag was set at inflation, so every recycled view here already carries its
			// holder.
			holder = (TextListViewHolder)view.getTag();
			holder.textView.setText(this.items.get(position));
		}
		return view;
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextListViewHolder holder = null;
		if (view == null) {
			view = this.activity.getLayoutInflater().inflate(R.layout.list_item, null);
			holder = new TextListViewHolder(this);
			holder.textView = ((TextView) view.findViewById(R.id.time_tv));
			holder.textView.setText(this.items.get(position));
			holder.textView.setTextColor(Color.DKGRAY);
			view.setTag(holder);
		} else {
			holder = (TextListViewHolder)view.getTag();
			holder.textView.setText(this.items.get(position));
		}
		return view;
	}
}
