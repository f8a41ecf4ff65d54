/*
 * Input filter that blocks any inserted text containing a character other than a letter or digit.
 */
package com.android.shilpimobile;

import android.text.InputFilter;
import android.text.Spanned;

class AlphanumericInputFilter2 implements InputFilter{
    final FirstActivity activity;

    AlphanumericInputFilter2(FirstActivity activity) {
        this.activity = activity;
    }

    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // only allow alphanumeric values
        for (int index = start; index < end; index++) {
            // One bad character rejects the whole insertion, so pasting "ab-1" inserts nothing.
            // Returning null keeps the source unchanged.
            if (!Character.isLetterOrDigit(source.charAt(index))) {
                return "";
            }
        }
        return null;
    }
}
