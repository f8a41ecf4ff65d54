/*
 * TextView that always reports itself as focused, so TextView behaviour that depends on focus,
 * such as a marquee, acts as if the view had it. Each of the three constructors applies the same
 * ProximaNova font, turns all-caps off, and sets a text size derived from
 * R.dimen.normal_text_size. Focus-loss callbacks never reach the superclass, so the view never
 * sees itself lose focus.
 */
package com.android.shilpimobile;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.shilpi.shilpimobile.R;

public class ScrollingTextView extends TextView {

	int normalTextSize;
	
	public ScrollingTextView(Context context) {
		super(context);
		// The dimension in pixels divided by density gives dp, truncated to int and then applied
		// as sp. For example, 24 px at density 1.5 gives 16, set as 16sp, which still scales with
		// the user's font size.
		this.normalTextSize = (int)((getResources().getDimension(R.dimen.normal_text_size))/getResources().getDisplayMetrics().density);
		// The font is loaded from assets again on every construction.
		this.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
				"fonts/ProximaNova-Regular.ttf"),
				Typeface.NORMAL);
		this.setAllCaps(false);
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
	}

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.normalTextSize = (int)((getResources().getDimension(R.dimen.normal_text_size))/getResources().getDisplayMetrics().density);
		this.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
				"fonts/ProximaNova-Regular.ttf"),
				Typeface.NORMAL);
		this.setAllCaps(false);
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
	}

	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.normalTextSize = (int)((getResources().getDimension(R.dimen.normal_text_size))/getResources().getDisplayMetrics().density);
		this.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
				"fonts/ProximaNova-Regular.ttf"),
				Typeface.NORMAL);
		this.setAllCaps(false);
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
	}

	@Override
	public boolean isFocused() {
		// Returns true whatever the real focus state is.
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// Only a focus gain reaches super. A loss is dropped, so TextView keeps its focused-state
		// behaviour.
		if (focused)
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	public void onWindowFocusChanged(boolean focused) {
		// Window focus follows the same rule: only gaining it is passed on.
		if (focused)
			super.onWindowFocusChanged(focused);
	}

}
