/*
 * Forwards a drawer-row tap, with the row position captured at bind time, to the adapter's
 * OnRowClickListener. If none is registered, the tap does nothing.
 */
package com.android.shilpimobile;

import android.view.View;

class DrawerClickListener implements View.OnClickListener {
	private final int position;
	final DrawerAdapter adapter;


	DrawerClickListener(DrawerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onRowClick(this.position);
		}
	}
}
