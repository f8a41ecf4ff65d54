/*
 * Per-row cache for TextListAdapter, storing the row's TextView so reused views skip findViewById.
 */
package com.android.shilpimobile;

import android.widget.TextView;

class TextListViewHolder {
	TextView textView;
	final TextListAdapter adapter;

	TextListViewHolder(TextListAdapter textListAdapter) {
		this.adapter = textListAdapter;
	}
}
