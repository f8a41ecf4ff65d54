/*
 * Rejects any typed or pasted chunk that contains a character other than a letter or digit, so
 * only alphanumeric text reaches the field.
 */
package com.android.shilpimobile;

import android.text.InputFilter;
import android.text.Spanned;

class AlphanumericInputFilter implements InputFilter {
	final  RegisterActivity activity;

	AlphanumericInputFilter(RegisterActivity activity) {
		this.activity=activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Scans only the newly inserted range [start, end). Returning "" drops the whole chunk,
		// while returning null keeps it unchanged.
		for (int i = start; i < end; i++) {
			if (!Character.isLetterOrDigit(source.charAt(i))) {
				return "";
			}
		}
		return null;
	}
}
