package com.android.shilpimobile;

import android.content.Context;
import android.widget.TextView;

class ViewHelper {

	/**
	 * Empties the view, so a recreated payment screen does not keep the old user info text.
	 */
	static void clearText(TextView textView, Context context) {
		// A null view is accepted and left alone, so callers need not check before calling.
		if (textView != null) {
			textView.setText("");
		}
	}
}
