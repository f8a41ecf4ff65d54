package com.android.shilpimobile;

import android.util.Base64;

public class Base64Helper 
{
	public static String encode(String input)  
	{
		// Base64.DEFAULT inserts line breaks in long output; both directions use
		// the platform default charset.
		byte[] encodedBytes = Base64.encode(input.getBytes(), Base64.DEFAULT);
		return new String(encodedBytes);
	}
	
	public static String decode(String input) 
	{
		byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
	    return new String(decodedBytes);
	}
}
