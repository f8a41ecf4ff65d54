/*
 * Immutable title-and-icon pair for one drawer row. The adapter shows the icon to the left of the
 * title.
 */
package com.android.shilpimobile;

import android.graphics.drawable.Drawable;

public class DrawerItem {
	private String title;

	public DrawerItem(String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	private Drawable icon;
}
