/*
 * Registration screen that binds the form fields, sets a custom action bar title, and wires the
 * cancel, add-account, spinner and submit buttons to separate listener classes. Saved account
 * numbers live in the comma-separated "accNoSpinner" preference: saveAccountNumber appends to it,
 * and loadAccounts splits it into the spinner and selects the entry matching the stored
 * "accountType". saveLogon keeps a JSON array of account-to-logo entries in "logonames".
 * loadAccounts also reads a Gson-encoded "accounts" list into the static account lists. The static
 * helpers read preferences through the static context that onCreate sets, so onCreate must run
 * before they are called.
 */
package com.android.shilpimobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.shilpi.shilpimobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {
	/**
	 * Set to the running activity in onCreate; saveAccountNumber, saveLogon and loadAccounts all
	 * read preferences through it.
	 */
	public static Context context;
	EditText usernameField;
	EditText passwordField;
	EditText accountTypeField;
	EditText phoneField;
	Button registerButton;
	Button cancelButton;
	public static String loginResponse;
	public static String appVersion;
	String selectedAccountType;
	Button addAccountButton;
	public boolean accountsLoaded = false;
	TextView footerText;
	public static List<UserAccount> accountList;
	/**
	 * accountsList holds the Gson result wrapped by Arrays.asList, which is fixed-size, while
	 * accountList is a growable copy of it.
	 */
	public static List<UserAccount> accountsList;
	public static String[] accountNumberArray;
	Spinner accountSpinner;
	WhiteTextSpinnerAdapter accountAdapter;
	static String pendingMessage;
	public static GsonBuilder gsonBuilder;
	private static List<LogonEntry> orderedLogons;
	private static List<LogonEntry> storedLogons;
	private static List<LogonEntry> allLogons;
	public static int spinnerSelection = 0;
	public static DialogInterface.OnClickListener dialogListener;

	/**
	 * Appends the account number to the comma-separated "accNoSpinner" preference unless it is
	 * already present. The check compares whole entries, so "12" is added beside "123".
	 */
	public static void saveAccountNumber(String accountNumber) {

		String savedAccounts = PreferencesHelper.getString2(RegisterActivity.context,"accNoSpinner");
		// An empty preference starts the list with this number alone. For example, "" becomes
		// "123", and a later "45" then gives "123,45".
		if (!savedAccounts.equalsIgnoreCase("")) {
			if (!("," + savedAccounts + ",").contains("," + accountNumber + ",")) {
				savedAccounts = savedAccounts + "," + accountNumber;
				PreferencesHelper.putString2(RegisterActivity.context, "accNoSpinner", savedAccounts);
			}
		} else {
			PreferencesHelper.putString2(RegisterActivity.context,"accNoSpinner", accountNumber);
		}
	}

	/**
	 * Records or updates the logo name for one account in the "logonames" JSON array. It reads the
	 * stored array with Gson, adds an entry for accountId when none matches, and sets logoName on
	 * the matching entry. It then writes every entry back as a JSON array through
	 * LogonEntry.toString. When nothing is stored yet, or only "[]", the arguments form the first
	 * entry.
	 */
	public static void saveLogon(String logoName, String accountId) {

		gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		JSONArray jsonArray = new JSONArray();
		orderedLogons=new ArrayList<LogonEntry>();
		storedLogons=new ArrayList<LogonEntry>();
		allLogons=new ArrayList<LogonEntry>();
		String logonames = PreferencesHelper.getString2(RegisterActivity.context,"logonames");

		if (!TextUtils.isEmpty(logonames)&&!logonames.equals("[]")) {
			// Arrays.asList gives a fixed-size list, which is why its entries are copied into the
			// growable allLogons before any add.
			storedLogons = Arrays.asList(gson.fromJson(logonames,LogonEntry[].class));
		} else {
			// On an empty store the new entry is placed here first, so the existence check below
			// finds it and no second copy is added.
			storedLogons.add(new LogonEntry(accountId, logoName));
		}

		allLogons.addAll(storedLogons);
		boolean entryExists = false;
		for (LogonEntry logonEntry : allLogons) {
			if(logonEntry.getAccountId().equals(accountId)){
				entryExists = true;
				break;
			}
		}
		/*If entry doesn't exist in the list, add one*/
		if(!entryExists){
			allLogons.add(new LogonEntry(accountId, logoName));
		}

		if (allLogons != null && allLogons.size()>0) {
			// Each pass adds exactly one entry, so at index i orderedLogons holds i entries, and
			// add(i, logon) appends. For example, when updating B in [A, B, C], i is 1 and the
			// size is 1, so the order stays A, B, C.
			for (int i = 0; i < allLogons.size(); i++) {
				LogonEntry logon = allLogons.get(i);
				if (logon.getAccountId().equals(accountId)) {
					// This changes the same entry object held in allLogons and storedLogons, not a
					// copy.
					logon.setLogoName(logoName);
					orderedLogons.add(i,logon);
				}else {
					orderedLogons.add(logon);
				}
			}
		}

		for (LogonEntry logonEntry: orderedLogons ) {
			 try {
				 // Each entry's string is parsed back into a JSONObject. An entry that fails to
				 // parse is left out of the saved array, and only a stack trace is printed.
				 jsonArray.put(new JSONObject(logonEntry.toString()));
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }
		}
		String sLogoNames = jsonArray.toString();
		PreferencesHelper.putString2(RegisterActivity.context,"logonames", sLogoNames);
	}

	@SuppressWarnings("deprecation")
	final void showAddAccountDialog() {
		AlertDialog alertDialog;
		EditText edittext = new EditText(RegisterActivity.this);
		edittext.setFilters(new InputFilter[] { accountNumberFilter });

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
				RegisterActivity.this)
				.setTitle("Add Account Number")
				.setMessage("Enter valid account number")
				// Set an EditText view to get user input
				.setPositiveButton("Ok", new SaveTextDialogListener(this,
						edittext)).setCancelable(true).setView(edittext)
				.setNegativeButton("Cancel", new DismissDialogListener2(this));
		alertDialog = alertBuilder.create();

		edittext.addTextChangedListener(new DialogButtonEnablerWatcher(this,
				alertDialog));
		alertDialog.show();
		// The button exists only once the dialog has been shown, so it is disabled right after
		// show(). DialogButtonEnablerWatcher then turns it on as the text changes.
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_layout);
		// Assigned before loadAccounts and the listeners run, since they read preferences through
		// this static field.
		RegisterActivity.context = this;
		PackageManager manager = context.getPackageManager();
		try {
			manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		appVersion = "4.05";

		accountSpinner = (Spinner) findViewById(R.id.acc_no_sp);

		addAccountButton = (Button) findViewById(R.id.addAccNo_button);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
		LayoutInflater inflater = LayoutInflater.from(this);
		View customView = inflater.inflate(
				R.layout.action__bar_title_view, null);
		TextView myTitle = (TextView) customView
				.findViewById(R.id.action_bar_title);
		myTitle.setText(getTitle());
		getActionBar().setCustomView(customView);
		footerText = (TextView) findViewById(R.id.footerTxt1);
		usernameField = (EditText) findViewById(R.id.UN_ET_1);
		passwordField = (EditText) findViewById(R.id.PW_ET_1);
		accountTypeField = (EditText) findViewById(R.id.AC_TP);
		phoneField = (EditText) findViewById(R.id.PH_VL);
		// AllCaps upper-cases the username as it is typed.
		usernameField.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		registerButton = (Button) findViewById(R.id.register_button);
		cancelButton = (Button) findViewById(R.id.regCancel_button);
		// Runs after accountTypeField is bound, because it writes the matched account into that
		// field.
		loadAccounts();

		// Stored in a static field, so other code can reuse this no-op handler for dialog buttons.
		dialogListener = new NoOpDialogClickListener(this);

		cancelButton.setOnClickListener(new RegisterBackClickListener(this));
		addAccountButton.setOnClickListener(new RegisterSubmitClickListener(this));
		accountSpinner.setOnItemSelectedListener(new RegisterAccountSpinnerListener(this));

		// Set OnClickListener for the submit button
		registerButton.setOnClickListener(new RegisterValidationClickListener(this));
	}

	/**
	 * A field initializer, so the filter exists from construction and is ready before
	 * showAddAccountDialog uses it.
	 */
	InputFilter accountNumberFilter = new AlphanumericInputFilter(this);

	public void loadAccounts() {
		String accounts = PreferencesHelper.getString2(context, "accNoSpinner");
		// Empty segments are skipped below. For example, "123,,45" yields 123 and 45, and an empty
		// preference yields no entries.
		String splits[] = accounts.split(",");
		// Construct the data source
		ArrayList<String> arrayOfAccounts = new ArrayList<String>();
		for (int i = 0; i < splits.length; i++) {
			if (!splits[i].equals("")) {
				arrayOfAccounts.add(splits[i]);
			}
		}
		// Create the adapter to convert the array to views
		accountAdapter = new WhiteTextSpinnerAdapter(context, arrayOfAccounts);
		if (accountSpinner != null) {
			accountSpinner.setAdapter(accountAdapter);

			// The loop doesn't stop at a match, so if several entries equal the stored accountType
			// ignoring case, the last one stays selected.
			for (int i = 0; i < accountAdapter.getCount(); i++) {
				if (accountAdapter.getItem(i).toString()
						.equalsIgnoreCase(PreferencesHelper.getString2(context,"accountType"))) {
					selectedAccountType = accountAdapter.getItem(i).toString();
					accountSpinner.setSelection(i);
					accountTypeField.setText(selectedAccountType);
				}
			}
		}
		accountAdapter.notifyDataSetChanged();

		String accountsListJSON = PreferencesHelper.getString2(context,"accounts");
		gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		accountsList = new ArrayList<UserAccount>();
		// When "accounts" is empty, accountsList stays an empty ArrayList and accountList ends up
		// empty.
		if (!TextUtils.isEmpty(accountsListJSON)) {
			accountsList = Arrays.asList(gson.fromJson(accountsListJSON,
					UserAccount[].class));
			System.out.println("Accounts :  " + accountsList.toString());
		}

		accountList = new ArrayList<UserAccount>();
		accountList.addAll(accountsList);

	}

	public boolean isNetworkAvailable() {
		@SuppressWarnings("static-access")
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// False when there is no active network at all, as well as when the active one isn't
		// connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
