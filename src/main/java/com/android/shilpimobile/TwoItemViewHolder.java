/*
 * Caches a two-item row's name and value text views, looked up once from the row view passed in.
 */
package com.android.shilpimobile;

import android.view.View;
import android.widget.TextView;

import com.shilpi.shilpimobile.R;

class TwoItemViewHolder 
{
	TextView nameView;
	TextView valueView;
	
	public TwoItemViewHolder(View v)
	{
		nameView = (TextView) v.findViewById(R.id.name);
		valueView = (TextView) v.findViewById(R.id.value);
	}
}
