package com.android.shilpimobile;

/**
 * Callback for a tapped drawer row. It receives the adapter position captured when the row was
 * bound.
 */
public interface OnRowClickListener {

	public void onRowClick(int position);

}
