/*
 * Feeds navigation-drawer rows to a RecyclerView from a list of DrawerItem. Each bind attaches a
 * fresh DrawerTouchListener and DrawerClickListener that capture the row's position. The touch
 * listener moves the pressed highlight through setSelectedPosition, and the click listener
 * forwards the position to the registered OnRowClickListener.
 */
package com.android.shilpimobile;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shilpi.shilpimobile.R;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter {
	/**
	 * Package-visible so DrawerClickListener can read it at click time. It may be null, and clicks
	 * are then ignored.
	 */
	OnRowClickListener listener;
	private List<DrawerItem> items;
	/**
	 * -1 means no row is pressed. Only the row at this index gets the R.color.edittext background.
	 */
	private int selectedPosition = -1;
	/**
	 * Starts at 0, so the first setHighlightPosition call also refreshes row 0.
	 */
	private int highlightPosition;

	public DrawerAdapter(List<DrawerItem> items) {
		this.items = items;
	}

	/**
	 * Refreshes both the old and the new row so the highlight moves. Negative positions, including
	 * -1 for "none", are skipped. Example: pressing row 3 after row 1 rebinds rows 1 and 3.
	 */
	final void setSelectedPosition(int position) {
		int previousPosition = selectedPosition;
		selectedPosition = position;
		if (previousPosition >= 0) {
			notifyItemChanged(previousPosition);
		}
		if (position >= 0) {
			notifyItemChanged(position);
		}
	}

	@Override
	public int getItemCount() {
		// A null list reports zero rows instead of failing.
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createDrawerViewHolder(viewGroup, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindDrawerRow((DrawerViewHolder) viewHolder, position);
	}

	public void bindDrawerRow(DrawerViewHolder drawerViewHolder, int position) {
		drawerViewHolder.nameView.setText(items.get(position).getTitle());
		drawerViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(items.get(position).getIcon(), null, null,
				null);
		// New listeners are created on every bind. A recycled view therefore always reports the
		// position it was last bound to, never a stale one.
		drawerViewHolder.itemView.setOnTouchListener(new DrawerTouchListener(this, position));
		drawerViewHolder.itemView.setOnClickListener(new DrawerClickListener(this, position));
		// Both branches set a colour, so a recycled view never keeps the highlight of a previous
		// row.
		if (selectedPosition == position) {
			drawerViewHolder.itemView.setBackgroundColor(
					drawerViewHolder.itemView.getContext().getResources().getColor(R.color.edittext));
		} else {
			drawerViewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	public void setOnRowClickListener(OnRowClickListener onRowClickListener) {
		listener = onRowClickListener;
	}

	public DrawerViewHolder createDrawerViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_row, parent, false);
		return new DrawerViewHolder(itemView);
	}

	/**
	 * Unlike setSelectedPosition, this does not check for negative values: both indices are passed
	 * straight to notifyItemChanged.
	 */
	public void setHighlightPosition(int position) {
		int previousPosition = highlightPosition;
		highlightPosition = position;
		notifyItemChanged(previousPosition);
		notifyItemChanged(position);
	}
}
