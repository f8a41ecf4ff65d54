package com.android.shilpimobile;

import android.support.v7.widget.df;
import android.support.v7.widget.eb;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shilpi.shilpimobile.R;

import java.util.List;

public class DrawerAdapter extends df {
	OnRowClickListener listener;
	private List<DrawerItem> items;
	private int selectedPosition = -1;
	private int highlightPosition;

	public DrawerAdapter(List<DrawerItem> items) {
		this.items = items;
	}

	final void setSelectedPosition(int position) {
		int i = selectedPosition;
		selectedPosition = position;
		if (i >= 0) {
			c(i);
		}
		if (position >= 0) {
			c(position);
		}
	}

	@Override
	public int a() {
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public eb a(ViewGroup viewGroup, int i) {
		return createDrawerViewHolder(viewGroup, i);
	}

	@Override
	public void a(eb viewHolder, int i) {
		bindDrawerRow((DrawerViewHolder) viewHolder, i);
	}

	public void bindDrawerRow(DrawerViewHolder drawerViewHolder, int position) {
		drawerViewHolder.nameView.setText(items.get(position).getTitle());
		drawerViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(items.get(position).getIcon(), null, null,
				null);
		drawerViewHolder.a.setOnTouchListener(new DrawerTouchListener(this, position));
		drawerViewHolder.a.setOnClickListener(new DrawerClickListener(this, position));
		if (selectedPosition == position) {
			drawerViewHolder.a.setBackgroundColor(
					drawerViewHolder.a.getContext().getResources().getColor(R.color.edittext));
		} else {
			drawerViewHolder.a.setBackgroundColor(0);
		}
	}

	public void setOnRowClickListener(OnRowClickListener onRowClickListener) {
		listener = onRowClickListener;
	}

	public DrawerViewHolder createDrawerViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_row, parent, false);
		return new DrawerViewHolder(itemView);
	}

	public void setHighlightPosition(int position) {
		int i = highlightPosition;
		highlightPosition = position;
		c(i);
		c(position);
	}
}
