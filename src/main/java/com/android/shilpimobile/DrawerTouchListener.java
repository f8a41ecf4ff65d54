/*
 * Drives the pressed-row highlight while a drawer row is touched.
 */
package com.android.shilpimobile;

import android.view.MotionEvent;
import android.view.View;

class DrawerTouchListener implements View.OnTouchListener {
	private final int position;
	final DrawerAdapter adapter;

	DrawerTouchListener(DrawerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean bool = false;
		// Down highlights this row, and Up or Cancel clears it through the -1 sentinel. Move keeps
		// the highlight.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			adapter.setSelectedPosition(this.position);
			break;
		case MotionEvent.ACTION_UP:
			adapter.setSelectedPosition(-1);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_CANCEL:
			adapter.setSelectedPosition(-1);
			break;
		default:
			// These four actions return false, so the row's click listener still fires on release.
			// Any other action returns true and is consumed.
			bool = true;
			break;
		}
		return bool;
	}
}
