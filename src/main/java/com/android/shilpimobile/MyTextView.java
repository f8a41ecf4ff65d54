/*
 * TextView whose constructors all call applyFont after the platform constructor. It loads the
 * bundled regular typeface asset and turns off all-caps, overriding those settings from XML
 * attributes or styles.
 */
package com.android.shilpimobile;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

public MyTextView(Context context) {
super(context);
applyFont();
}

public MyTextView(Context context, AttributeSet attrs) {
super(context, attrs);
applyFont();
}

public MyTextView(Context context, AttributeSet attrs, int defStyle) {
super(context, attrs, defStyle);
applyFont();
}

public void applyFont() {
Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ProximaNova-Regular.ttf");
setTypeface(myTypeface, Typeface.NORMAL);
setAllCaps(false);
}
}
