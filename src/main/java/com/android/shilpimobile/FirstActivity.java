/*
 * Runs the login screen: onCreate finds the views, reads the app version, builds a custom
 * action-bar title, loads a logo image keyed by the saved account type and fills the user, account
 * type and mobile fields from registration extras or cached login data. Saved account numbers live
 * in one comma-separated preference; the static helpers add and remove whole entries there, and
 * loadAccountNumbers splits it into the spinner. The static helpers read preferences through
 * appContext, which onCreate sets, so an instance must have been created first. Clicks, spinner
 * choices and layout changes go to separate listener classes given this activity.
 */
package com.android.shilpimobile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.shilpi.shilpimobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirstActivity extends Activity {
	/**
	 * Set to the current instance in onCreate; the static methods use it for every preference read
	 * and write.
	 */
	public static Context appContext;
	/**
	 * Becomes true whenever the launching intent carried any extras, even if none is named
	 * regParam, so regParams can still be null.
	 */
	boolean hasRegParams = false;
	public static String versionName;
	public static String[] savedNames;
	EditText userNameEditText;
	EditText passwordEditText;
	EditText accountTypeEditText;
	EditText mobileEditText;
	
	Button loginButton;
	Button registerButton;
	String accountType;
	RelativeLayout mainLayout;
	Button addAccountButton;
	
	Spinner accountSpinner;
	private WhiteTextSpinnerAdapter accountAdapter;
	
	private static ArrayList<String> accountNumbers;
	public static String logonNamesJson;
	static GsonBuilder builder;
	
	ImageView loginImage;
	
	String[] regParams = null;
	
	TextView footerText;
	public static int selectedIndex = 0;
	
	public static String loginResponse;
	
	/**
	 * Kept between calls: saveLogoName replaces it only when the stored JSON is non-empty,
	 * otherwise it searches the list from an earlier call.
	 */
	private static List<LogonEntry> logoNames;
	public static DialogInterface.OnClickListener dialogListener;
	public TextView titleText;
	TextView logoNameText;
	
	/**
	 * accNoSpinner holds comma-separated account numbers. For example, "A1" plus "B2" becomes
	 * "A1,B2". A number already in the list is not appended again; the check compares whole
	 * entries, so "A1" is added beside "A12".
	 */
	public static void addAccountNumber(String accNo) {
		
		String storedAccountNumbers = PreferencesHelper.getString2(appContext, "accNoSpinner");
		
		if(!storedAccountNumbers.equalsIgnoreCase("")) {
			
			if(!("," + storedAccountNumbers + ",").contains("," + accNo + ","))
				PreferencesHelper.putString2(appContext, "accNoSpinner", storedAccountNumbers + "," + accNo);
		} else
			PreferencesHelper.putString2(appContext, "accNoSpinner", accNo);
	}
	
	/**
	 * Parses the stored logonames JSON as an array of LogonEntry and, for each entry whose account
	 * id matches accNo, saves its logo name under logoName; when several match the last one wins,
	 * and with no match the saved value is left as it was.
	 */
	public static void saveLogoName(String accNo) {
		
		builder = new GsonBuilder();
		Gson gson = builder.create();
		
		String cachedData = PreferencesHelper.getString2(appContext, "logonames");
		
		if(cachedData != null && !TextUtils.isEmpty(cachedData)) {
			
			LogonEntry[] logonameslist = gson.fromJson(cachedData.toString(), LogonEntry[].class);
		    logoNames = Arrays.asList(logonameslist);
		    System.out.println("Logonames :  " + logoNames.toString());
		}  
		
		if(logoNames != null && logoNames.size()>0) {
		    for(LogonEntry entry : logoNames) {
		    	
		    	// Double quotes are stripped first, so a stored id of "A1" written with quotes
		    	// matches A1.
		    	if(entry.getAccountId().replace("\"", "").equals(accNo)) {
		    		
		    		String logoName = entry.getLogoName();
		    		PreferencesHelper.putString2(appContext, "logoName", logoName);
		    	}
		    }
		}
	}
	
	
	/**
	 * Rebuilds the adapter over accountNumbers and selects the entry equal to the saved
	 * accountType ignoring case, copying it into accountType and the account type field; with
	 * several matches the last is used, and with none the spinner keeps its default and both stay
	 * unchanged.
	 */
	private void setupAccountSpinner() {
		
	   accountAdapter = new WhiteTextSpinnerAdapter(FirstActivity.this, accountNumbers);
	   accountSpinner.setAdapter(accountAdapter);
	   
	   for(int i=0; i<accountAdapter.getCount(); i++) {
		   
			if(accountAdapter.getItem(i).toString().equalsIgnoreCase(PreferencesHelper.getString2(appContext, "accountType"))) {
				
				accountType = accountAdapter.getItem(i).toString();
				accountSpinner.setSelection(i);
				accountTypeEditText.setText(accountType);
			} 
	   }
	}
	
	/**
	 * Removes the whole entry and leaves a comma in its place. For example, removing "B2" from
	 * "A1,B2,B23" gives ",A1,B23,", and loadAccountNumbers later drops the empty pieces.
	 */
	public static void removeAccountNumber(String accNo) {
		
		String storedAccountNumbers = PreferencesHelper.getString2(appContext, "accNoSpinner");
		
		// This check is a plain substring test while the replacement below matches whole entries,
		// so removing B from A1,B2 passes it, changes no entry, but still stores ,A1,B2, wrapped
		// in commas.
		if((!storedAccountNumbers.equalsIgnoreCase("")) && storedAccountNumbers.contains(accNo)) {
			
			String removed = ("," + storedAccountNumbers + ",").replace("," + accNo + ",", ",");
			PreferencesHelper.putString2(appContext, "accNoSpinner", removed);
		}
	}
	
	InputFilter inputFilter = new AlphanumericInputFilter2(this);

	
	public void loadAccountNumbers() {
		
		// String.split drops trailing empty strings but keeps a leading one, so ,A1,B23, gives
		// three pieces: empty, A1 and B23; the loop below keeps only the non-empty ones.
		String[] addedAccountNumbers = PreferencesHelper.getString2(appContext, "accNoSpinner").split(",");
		accountNumbers = new ArrayList<String>();
		
		for(int i=0; i<addedAccountNumbers.length; i++) {
			
			if(!addedAccountNumbers[i].equals(""))
				accountNumbers.add(addedAccountNumbers[i]);
		}
		
		setupAccountSpinner();
	}
	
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_act_lay_new);
        
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        
        // Must be assigned before addAccountNumber and loadAccountNumbers run further down, since
        // both read preferences through it.
        appContext = this;
        logonNamesJson = PreferencesHelper.getString2(appContext, "logonames");
        
        PackageManager manager = appContext.getPackageManager();
        PackageInfo info = null;
        
        titleText = (TextView) findViewById(R.id.tvTitle);
        
    	Bundle b = getIntent().getExtras();
    	
    	if(b != null) {
    		
    		regParams = b.getStringArray("regParam");
    		hasRegParams = true;
    	}
        
        try {
        	
        	info = manager.getPackageInfo(
                     	appContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionName = info.versionName;
		
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false); 
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
		
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.action__bar_title_view, null);
		
		TextView titleTxt = (TextView) v.findViewById(R.id.action_bar_title);
		titleTxt.setText(getTitle());
		
		getActionBar().setCustomView(v);
		
		footerText = (TextView) findViewById(R.id.footerTxt1);
		logoNameText    = (TextView) findViewById(R.id.logoName);
		
		userNameEditText = (EditText)findViewById(R.id.UN_ET_1);
		passwordEditText = (EditText)findViewById(R.id.PW_ET_1);
		accountTypeEditText = (EditText)findViewById(R.id.AC_TP);
		mobileEditText = (EditText)findViewById(R.id.PH_VL);
		
		// setFilters replaces any filters set in the layout; AllCaps turns typed letters to upper
		// case.
		userNameEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		
		
		accountSpinner = (Spinner)findViewById(R.id.acc_no_sp);
		addAccountButton = (Button) findViewById(R.id.addAccNo_button);
		loginButton  = (Button) findViewById(R.id.login_button);
		registerButton  = (Button) findViewById(R.id.register_button);
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .showImageOnLoading(R.drawable.logo_512_white)
        .build();
        				  	 
				  	
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
        						.defaultDisplayImageOptions(options)
        						.memoryCache(new WeakMemoryCache())
        						.memoryCacheExtraOptions(1280, 960).build();
				  	
		loginImage = (ImageView) findViewById(R.id.loginImg);
		
		// An empty saved account type still yields a request, for a file named just .png.
		String imageUrl = "http://logos.example/app/" + PreferencesHelper.getString2(FirstActivity.this, "accountType") + ".png";
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		imageLoader.displayImage(imageUrl, loginImage, options);
		
		String logoName = PreferencesHelper.getString2(this, "logoName");
		
		// Unless the saved logo name equals x ignoring case, it is shown in the logo text and
		// replaces the action-bar title; otherwise the title stays the activity title.
		if(!logoName.equalsIgnoreCase("x")) {
			
			logoNameText.setText(PreferencesHelper.getString2(FirstActivity.this, "logoName"));	
			titleTxt.setText(logoName);
		} else {
			
			titleTxt.setText(getTitle());
		}
		
		registerButton.setOnClickListener(new OpenRegisterClickListener(FirstActivity.this));
		addAccountButton.setOnClickListener(new LoginClickListener(FirstActivity.this));
		accountSpinner.setOnItemSelectedListener(new AccountSpinnerListener(FirstActivity.this));
		
		// A non-empty saved account type is added to the stored number list before
		// loadAccountNumbers reads it, so the spinner can select it.
		String acnoCached = PreferencesHelper.getString2(appContext, "accountType");
		
		if(!(acnoCached.equalsIgnoreCase("") || acnoCached == null)) {
			
			addAccountNumber(acnoCached);
		}
 
		// Registration extras take priority over cached login data. The order used is account type
		// at 0, user name at 1 and mobile at 3, so at least four entries are needed.
		if(regParams != null && regParams.length > 3) {
			
			userNameEditText.setText(regParams[1]);
			accountTypeEditText.setText(regParams[0]);
			mobileEditText.setText(regParams[3]);
		} else if(PreferencesHelper.getBoolean2(appContext, "loggedInCacheData")) {
			
			// Cached values are used only when no usable registration extras came and the
			// loggedInCacheData flag is set.
			userNameEditText.setText(PreferencesHelper.getString2(appContext, "userId"));
			accountTypeEditText.setText(PreferencesHelper.getString2(appContext, "accountType"));
			mobileEditText.setText(PreferencesHelper.getString2(appContext, "registeredMobile"));
		}
		
		// Runs after the fields are filled, so a spinner entry matching the saved account type
		// overwrites the account type field, including a value taken from regParams.
		loadAccountNumbers();
		
		// Static, so the listener created by the most recent instance is the one other code
		// reaches through this field.
		dialogListener = new EmptyDialogListener(FirstActivity.this);
		loginButton.setOnClickListener(new LoginSubmitClickListener(FirstActivity.this));
		
		ViewTreeObserver viewTreeObserver = mainLayout.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(
				new LayoutResizeListener(FirstActivity.this, viewTreeObserver));
    }
}
