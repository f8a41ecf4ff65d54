/*
 * List adapter that shows each item map as six label/value pairs. getView inflates a row only when
 * no recycled view is offered. It caches the twelve text views in a holder stored as the row's
 * tag, then fills them from the map for that position.
 */
package com.android.shilpimobile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shilpi.shilpimobile.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ManyItemAdapter extends BaseAdapter
{
	Activity activity;
	/**
	 * Each map is one row. Keys FIRST_1 to FIRST_6 hold the labels and SECOND_1 to SECOND_6 the
	 * matching values.
	 */
	public ArrayList<HashMap<String, String>> items;
	
	public ManyItemAdapter( Activity a, ArrayList<HashMap<String, String>> i )
	{
		this.activity = a;
		this.items = i;
	}
	
	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;
		
		final ManyItemViewHolder viewholder;
		// The text views are looked up only when a row is first inflated. Recycled rows reuse the
		// holder from their tag.
		if( convertView == null )
		{
			LayoutInflater li = activity.getLayoutInflater();
	        vi = li.inflate( R.layout.viewlist_many_items, null);
	        
	        viewholder = new ManyItemViewHolder(this);
	        
			viewholder.name1 = (TextView) vi.findViewById(R.id.name1);
			viewholder.value1 = (TextView) vi.findViewById(R.id.value1);
			
			viewholder.name2 = (TextView) vi.findViewById(R.id.name2);
			viewholder.value2 = (TextView) vi.findViewById(R.id.value2);
			
			viewholder.name3 = (TextView) vi.findViewById(R.id.name3);
			viewholder.value3 = (TextView) vi.findViewById(R.id.value3);
	        
			viewholder.name4 = (TextView) vi.findViewById(R.id.name4);
			viewholder.value4 = (TextView) vi.findViewById(R.id.value4);

			viewholder.name5 = (TextView) vi.findViewById(R.id.name5);
			viewholder.value5 = (TextView) vi.findViewById(R.id.value5);
			
			viewholder.name6 = (TextView) vi.findViewById(R.id.name6);
			viewholder.value6 = (TextView) vi.findViewById(R.id.value6);
	
	        vi.setTag( viewholder );
		}
		else
		{
			viewholder = (ManyItemViewHolder) vi.getTag();
		}

		try
		{
			// A missing key gives null, which setText shows as empty text. An out-of-range
			// position or other failure is caught and logged, and a recycled row keeps any text
			// not yet overwritten.
			HashMap<String, String> item = items.get(position);
			
			viewholder.name1.setText( item.get("FIRST_1") );
			viewholder.value1.setText( item.get("SECOND_1") );
			
			viewholder.name2.setText( item.get("FIRST_2") );
			viewholder.value2.setText( item.get("SECOND_2") );
			
			viewholder.name3.setText( item.get("FIRST_3") );
			viewholder.value3.setText( item.get("SECOND_3") );

			viewholder.name4.setText( item.get("FIRST_4") );
			viewholder.value4.setText( item.get("SECOND_4") );
			
			viewholder.name5.setText( item.get("FIRST_5") );
			viewholder.value5.setText( item.get("SECOND_5") );
			
			viewholder.name6.setText( item.get("FIRST_6") );
			viewholder.value6.setText( item.get("SECOND_6") );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return vi;
	}
}
