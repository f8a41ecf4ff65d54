/*
 * HorizontalScrollView that forwards each scroll-position change to at most one listener. It
 * passes itself along with the new and previous horizontal and vertical offsets.
 */
package com.android.shilpimobile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableScrollView extends HorizontalScrollView {
	private OnScrollChangedListener scrollViewListener = null;

	public ObservableScrollView(final Context context) {
		super(context);
	}

	public ObservableScrollView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops forwarding, since onScrollChanged checks
	 * for null.
	 */
	public void setScrollViewListener(final OnScrollChangedListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}
}
