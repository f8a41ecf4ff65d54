/*
 * List adapter that shows each item map as a name from "First" and a value from "Second". getView
 * sorts the value into whole number, decimal or text. It shows decimals rounded to two places and
 * the others as received, all right-aligned. Text values "cap", "com" or "fxf" turn green when
 * MainActivity.selectedRequest is GetHoldings. Each position has its own view type, so a row view
 * is only recycled for the same position.
 */
package com.android.shilpimobile;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.shilpi.shilpimobile.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TwoItemAdapter extends BaseAdapter
{
	Activity activity;	
	public ArrayList<HashMap<String, String>> items;
	
	public TwoItemAdapter(Activity activity, ArrayList<HashMap<String, String>> items )
	{
		this.activity = activity;
		this.items = items;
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
		return position;
	}

	public int getViewTypeCount()
	{
    	// ListView needs a count of at least 1, so an empty list still reports 1. Otherwise it is
    	// one type per position, matching getItemViewType.
    	return items.size()==0 ? 1 : items.size();
    }

	public int getItemViewType(int position)
	{
    	return position;
    }

	public View getView(int position, View view, ViewGroup parent)
	{
		TwoItemViewHolder holder;		
		if( view == null )
		{
			LayoutInflater li = activity.getLayoutInflater();
	        view = li.inflate( R.layout.viewlist_two_items, null);
	        holder = new TwoItemViewHolder( view );		        
	        view.setTag(holder);
		}
		else
		{
			holder = (TwoItemViewHolder) view.getTag();
		}

		try
		{
			HashMap<String, String> item = items.get(position);
			
			String temp = item.get("Second");
			
			boolean isNumber = false;
			boolean isDecimal = false;
			
			// classify the value as whole number, decimal or plain text
			if( temp.matches("(\\+|-)?([0-9]+(\\.[0-9]+))") || temp.matches("(\\+|-)?([0-9]+)") || temp.matches("\\d+(?:\\.\\d+)?") )
			{
				try
				{
					// "42" parses here and counts as a whole number. "3.50" fails and moves on to
					// Double.
					Integer.parseInt( temp );
					isDecimal = false;
					isNumber = true;
				}
				catch( NumberFormatException nfe )
				{
					try
					{					
						// An integer too big for int, such as 9999999999, also lands here and is
						// treated as decimal, so it shows as 9999999999.00.
						Double.parseDouble( temp );
						isDecimal = true;
						isNumber = true;
					}	
					catch( NumberFormatException nfe2 )
					{
						try
						{
							Float.parseFloat(temp);
						}	
						catch( NumberFormatException nfe3 )
						{
							
						}	
						
						try
						{
							Long.parseLong( temp );
							isDecimal = false;
							isNumber = true;
						}	
						catch( NumberFormatException nfe4 )
						{
							isDecimal = false;
							isNumber = false;
						}	
					}	
				}
			}
			
			holder.nameView.setText( item.get("First") );
			
			if( isNumber )
			{
				if( isDecimal )
				{
					double lf = 0D;
					float f = 0F;
					boolean isDoubleInLF = false;
					boolean isFloatInF = false;
					
					try
					{
						lf = Double.parseDouble(temp);
						isDoubleInLF = true;
					}
					catch(NumberFormatException nfe)
					{
						try
						{
							f = Float.parseFloat(temp);
							isFloatInF = true;
						}
						catch(NumberFormatException nfe2)
						{
						}
					}

					if( isDoubleInLF )
					{
						// %.2f rounds to two places, so "3.456" shows as 3.46. String.format uses
						// the default locale, so the decimal separator can differ.
						holder.valueView.setText( String.format("%.2f", lf) );
					}
					else if( isFloatInF )
					{
						holder.valueView.setText( String.format("%.2f", f) );
					}
				}
				else
				{
					// Whole numbers keep their text as received, including any leading sign.
					String valueViewText = item.get("Second");
					holder.valueView.setText( valueViewText );
				}
				
				holder.valueView.setGravity(Gravity.RIGHT);		
			}
			else
			{
				holder.valueView.setText( item.get("Second") );
				holder.valueView.setGravity(Gravity.RIGHT);			

				// The request name is compared ignoring case. A null selectedRequest throws here,
				// and the outer catch logs it.
				if( MainActivity.selectedRequest.equalsIgnoreCase("GetHoldings") )
				{
					if( item.get("Second").equalsIgnoreCase("cap") || item.get("Second").equalsIgnoreCase("com") || item.get("Second").equalsIgnoreCase("fxf") )
        			{
						holder.valueView.setTextColor(Color.GREEN);
        			}
				}
			}
		}
		catch (Exception e)
		{
			// A missing "Second" key makes temp null and throws at matches. That failure is
			// logged, and the row is returned with any text not yet set.
			e.printStackTrace();
		}
		
		return view;
	}
}
