/*
 * Shows the splash layout, warns with an alert when no connected network is found, and picks the
 * next screen from two saved preference flags. The flags are read only when the file at the path
 * held in the string resource exists, so both default to false and the app goes to
 * RegisterActivity unless the account-registered flag is true, in which case it goes to
 * FirstActivity. After two seconds the chosen screen is started and the splash finishes.
 */
package com.android.shilpimobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.shilpi.shilpimobile.R;

import java.io.File;

public class Activity_Launch extends Activity {
	
	/**
	 * Built in onCreate and attached to the alert's Close button.
	 */
	DialogInterface.OnClickListener closeListener;
	
	/**
	 * True only when an active network exists and reports itself connected; no active network
	 * gives false.
	 */
	public boolean isNetworkConnected() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    if (ni == null) {
	        // There are no active networks.
	        return false;
	    } else
	        return ni.isConnected();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
    @SuppressLint("SdCardPath")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
    
        Boolean hasLoggedIn = false;
        Boolean hasRegisteredAccId = false;
        closeListener = new LaunchDialogClickListener(this);
        
        if(!isNetworkConnected()) {
			 
			new AlertDialog.Builder(this)
			.setMessage("Data Network / WiFi seems disabled ! Please check settings")
			.setPositiveButton("Close", closeListener)
			.show();
		}
        
        File mFile = new File(getString(R.string.get_file_path));
        
        if(mFile.exists()) {
        	
            hasLoggedIn = PreferencesHelper.getBoolean2(this, "loggedIn");
            hasRegisteredAccId = PreferencesHelper.getBoolean2(this, "accountIdRegistered");
        }
        
        final Intent i;
        
        if(hasRegisteredAccId) {
        	i = new Intent(this, FirstActivity.class);
        }  else {
        	i = new Intent(this, RegisterActivity.class);
        }
        
        // With CLEAR_TOP, if the target is already in the task, the activities above it are closed
        // rather than another copy being stacked on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        // The splash stays on screen for two seconds, without holding up the UI thread; once the
        // alert's Close has closed the splash, nothing more is opened.
        new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) return;
				startActivity(i);
				
				finish();
			}
		}, 2000);
	}
}
