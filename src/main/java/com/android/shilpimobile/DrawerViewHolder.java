/*
 * Holds a drawer row's view and caches its item_name TextView, so binding does not look it up each
 * time.
 */
package com.android.shilpimobile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.shilpi.shilpimobile.R;

public class DrawerViewHolder extends RecyclerView.ViewHolder {
	public TextView nameView;

	public DrawerViewHolder(View itemView) {
		super(itemView);
		nameView = (TextView) itemView.findViewById(R.id.item_name);

	}
}
