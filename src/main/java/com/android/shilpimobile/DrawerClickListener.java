package com.android.shilpimobile;

import android.view.View;

class DrawerClickListener implements View.OnClickListener {
	private final int position;
	final DrawerAdapter adapter;


	DrawerClickListener(DrawerAdapter adapter2, int position2) {
		this.adapter = adapter2;
		this.position = position2;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onRowClick(this.position);
		}
	}
}
