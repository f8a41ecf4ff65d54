/*
 * Static helpers that read and write one app-private SharedPreferences file, so every caller
 * shares a single key space.
 */
package com.android.shilpimobile;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
	
	public static SharedPreferences getPrefs(Context context) {
	    return context.getSharedPreferences("fs1f32s1df23s1df", Context.MODE_PRIVATE);
	}
	
	public static String getString2(Context context, String key){
		return getPrefs(context).getString(key, ""); // default== ""
	}
	
	public static void putBoolean2(Context context, String key, Boolean b){
		getPrefs(context).edit().putBoolean(key, b).commit(); // using commit means it's synchronous
	}
	
	public static void putString2(Context context, String key, String value){
		getPrefs(context).edit().putString(key, value).commit(); // using commit means it's synchronous
	}
	
	public static Boolean getBoolean2(Context context, String key){
		// A missing key reads as false.
		return getPrefs(context).getBoolean(key,false);
	}
}
