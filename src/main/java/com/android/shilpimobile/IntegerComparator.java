package com.android.shilpimobile;

import java.util.Comparator;

/**
 * Returns 1 for the same Integer object and 0 otherwise, so it tests reference identity, not
 * order.
 */
public class IntegerComparator implements Comparator
{

	public int compareIntegers(Integer i1, Integer i2)
	{
		// == compares references, so equal values outside the Integer cache can still return 0.
		if( i1 == i2 )
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}

	@Override
	public int compare(Object x, Object y)
	{
		return compareIntegers((Integer)x, (Integer)y);
	}
}
