package com.android.shilpimobile;

public abstract interface OnRowClickListener {

	public abstract void onRowClick(int paramInt);

}
