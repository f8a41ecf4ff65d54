package com.android.shilpimobile;

import android.graphics.drawable.Drawable;

public class DrawerItem {
	private String title;

	public DrawerItem(String title2, Drawable icon2) {
		title = title2;
		icon1 = icon2;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon1;
	}

	private Drawable icon1;
}
