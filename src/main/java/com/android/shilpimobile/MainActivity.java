package com.android.shilpimobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.shilpi.shilpimobile.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.Iterator;
import android.app.DatePickerDialog;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

public class MainActivity extends Activity {

	public static int selectedIndex;
	public static String apiResponse;
	public static SimpleAdapter requestAdapter;
	public static String paymentAmountText;
	public static ArrayList<String> requestNamesList;
	public static ArrayList<String> requestValuesList;
	public static ArrayList<String> requestInputsList;
	public static EditText oldPasswordInput;
	public static EditText newPasswordInput;
	public static EditText confirmPasswordInput;
	public static EditText addressLine1Input;
	public static EditText addressLine2Input;
	public static EditText addressLine3Input;
	public static EditText addressLine4Input;
	public static EditText mobileInput;
	public static EditText phoneInput;
	public static EditText paymentAmountInput;
	public static EditText paymentDescriptionInput;
	static DrawerLayout drawerLayout;
	private ExpandableListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	String[] layoutItems;
	private ExpandableMenuAdapter drawerListAdapter;
	private List<String> groupTitles;
	private HashMap<String, List<String>> childItems;
	public static String paymentDescriptionText;
	public static Menu optionsMenu;
	private static Handler uiHandler = new UiHandler();
	public static String scripCode;
	public static String scripName;
	public static String transferQuantityText;
	public static String paymentAmount;
	public static String clientCode;
	public static ProgressDialog progressDialog;
	public static GrayTextSpinnerAdapter dataHolder;
	static ServerRequestTask stockTransferTask;
	public static DetailsView sessionManager;
	static TableLayout headerTable;
	static TableLayout detailTable;
	public static ArrayList<String> historyList;
	public static OnClickListener closeListener;
	public static OnClickListener cancelListener;
	public static AlertDialog.Builder alertBuilder;
	public static AlertDialog alertDialog;
	static Boolean isCached;
	
	
	public static ArrayList<String> requestTitles;
	static LinearLayout drawerContainer;
	public static Spinner periodSpinner;
	static Calendar calendar;
	public static SimpleAdapter drawerAdapter;
	public static TextView titleView;
	static String fetchingMessage;
	static Activity currentActivity;
	public static ContractNoteTask refreshTask;
	static DataLoadTask profileTask;
	static DataLoadTask contractTask;
	public static int displayRotation;
	static String cachedDate;
	static String cachedUser;
	static String cachedAccount;
	public static String tableResponse;
	public static String titleName;
	private CharSequence originalTitle;
	private CharSequence currentTitle;
	
	public static String clientProfileResponse;
	public static String resultText;
	public static Context appContext;
	public static String nameValue;
	public static View profileView;
	public static Button actionButton;
	public static String selectedRequestTitle;
	public static Boolean stockTransferFlag = false;
	static String[] permissionFlags;
	public static TextView headerView;
	public static ListView listView;
	public static ArrayList<HashMap<String, String>> accountRows;
	public static ArrayList<HashMap<String, String>> scripRows;
	public static JSONObject responseObject;
	public static JSONArray responseArray;
	static String stockTransferParams;
	public static String stockTransferResponse;
	public static JSONArray requests;
	public static String lastResponse;
	public static String lastAction;
	public static String lastTitle;
	public static Boolean lastShowResult;
	public static boolean alertShown = false;
	public static boolean requestFlag = false;
	public static boolean screenFlag = false;
	public static boolean dialogFlag = false;
	public static boolean stockTransferRequested = false;
	public static String stockTransferKey = "";
	public static String selectedRequest;
	public static String[] requestParams = new String[2];
	public static String requestKey = "";
	public static boolean isReply=false;
	public static String selectedDate = " ";
	public static String nameColumn = "";
	public static String responseType = "";
	public static String searchValue = "";
	public static ScrollingTextView scrollingTitle = null;
	public static ScrollingTextView scrollingSubtitle = null;
	public static ScrollingTextView scrollingFooter = null;
	static ObservableScrollView leftScroll = null;
	static ObservableScrollView rightScroll = null;
	public static int currentRow = 0;
	public static Boolean requestInput = false;
	public static JSONObject profileObject = null;
	public static boolean isLoading = false;
	public static int transferQuantity = 0;
	public static JSONArray contractArray = null;
	public static boolean inputsDisabled = false;
	public static boolean isProfile = false;
	public static boolean backPressed = false;
	public static boolean isContractNote = false;
	public static boolean webBackPressed = false;
	public static boolean fromWebView = false;
	IntegerComparator navigator;
	public static boolean isRefreshing = false;
	public static boolean isRestored = false;
	public static boolean isPrepared = false;
	public static boolean isSelected = false;
	AccountRowsHolder cacheManager;
	AlertDialog.Builder dialogBuilder;
	public DialogInterface.OnClickListener logoutClickListener;
	TextView profileLink;
	public CheckBox logoutCheckBox;
	TextView footerView;
	public View logoutView;
	public boolean isRegistered;
	public String logoName;

	static ServerRequestTask requestTask;

	public ArrayList<HashMap<String, Integer>> selectionMaps;
	public String lastError = "";
	public Boolean requestFailed = false;
	public boolean isOpen = false;
	public int lastIndex = -1;
	public String className = getClass().getSimpleName();

	Boolean isCached2 = false;
	public boolean isPending = false;
	public boolean isDialogVisible = true;
	public boolean isResumed = false;
	public boolean isBackPending = false;

	/**
	 * Selects a drawer request. Requests without inputs are fetched at once, and requests with
	 * inputs open their input form instead. In both cases the drawer row is then checked.
	 */
	void startRequest(int requestIndex, String requestName, String requestTitle, Boolean hasInput) {

		MainActivity.selectedRequest = requestName;
		MainActivity.selectedRequestTitle = requestTitle;
		MainActivity.requestInput = hasInput;

		// The cache key joins the request name, account type and user id with '~', for example
		// "GetFinBalance~<accountType>~<userId>". It is also kept in requestParams[0] for later
		// use.
		requestKey = MainActivity.selectedRequest + "~" + PreferencesHelper.getString2(getApplicationContext(), "accountType") + "~" + PreferencesHelper.getString2(getApplicationContext(), "userId");
		requestParams[0] = requestKey;

		MainActivity.requestInput = hasInput;

		// ServerRequestTask gets four strings: the key, the request name, the title, and "true" or
		// "false" for whether the request has inputs.
		if (!MainActivity.requestInput) {

			if (isNetworkAvailable()) {

				String[] fetchParams = new String[] { requestKey, MainActivity.selectedRequest, MainActivity.selectedRequestTitle, MainActivity.requestInput.toString() };
				requestTask = new ServerRequestTask(this);
				requestTask.execute(fetchParams);
			} 
			
			else {
				alertDialog = alertBuilder.create();
				alertBuilder.setMessage("Data connection not available!").setPositiveButton("Close", closeListener).setTitle("No Data Connection").show();
			}

		} else {
			showInputsView(MainActivity.selectedRequest, MainActivity.selectedRequestTitle, MainActivity.requestInput);
		}

		drawerList.setSelection(requestIndex);
		drawerList.setItemChecked(requestIndex, true);

		drawerLayout.closeDrawer(drawerContainer);
	}

	/**
	 * Builds and shows the stock transfer dialog for one holding. It lists name, code, ISIN and
	 * holding, and takes the quantity to transfer.
	 */
	static void showScripDialog(Context context, JSONObject scripObject) {

		// scripRows is rebuilt on every call, so rows from an earlier dialog never carry over.
		scripRows = new ArrayList<HashMap<String, String>>();
		LayoutInflater layoutInflater = currentActivity.getLayoutInflater();
		View inputsView = layoutInflater.inflate(R.layout.text_inpu_password,null);
		final EditText stkTrToEditText = (EditText) inputsView.findViewById(R.id.ST_TR);
		stkTrToEditText.setGravity(Gravity.RIGHT);
		ListView stkTrListView = (ListView) inputsView.findViewById(R.id.listView3);
		final TextView errTextView = (TextView) inputsView.findViewById(R.id.stkerror);

		// The server may send either "Scrip Name" or "ScripName". The spaced key is tried first,
		// and if both are missing the row is left out and scripName keeps its old value.
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("First", "Scrip Name");
			hashMap.put("Second", scripObject.getString("Scrip Name"));
			scripRows.add(hashMap);
			scripName=scripObject.getString("Scrip Name");

		} catch (JSONException e) {
			e.printStackTrace();
			
			try {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("First", "Scrip Name");
				hashMap.put("Second", scripObject.getString("ScripName"));
				scripRows.add(hashMap);
				scripName=scripObject.getString("ScripName");

			} catch (JSONException e1) {

			}	
		}
		
		// Same fallback for the code, "Scrip Cd" then "ScripCd". scripCode feeds the transfer
		// parameters, so a missing key leaves the previous scrip's code in place.
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("First", "Scrip code");
			hashMap.put("Second", scripObject.getString("Scrip Cd"));
			scripRows.add(hashMap);
			scripCode=scripObject.getString("Scrip Cd");

		} catch (JSONException e) {
			e.printStackTrace();
			
			try {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("First", "Scrip code");
				hashMap.put("Second", scripObject.getString("ScripCd"));
				scripRows.add(hashMap);
				scripCode=scripObject.getString("ScripCd");

			} catch (JSONException e1) {
				e1.printStackTrace();
			}		
		}
		
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("First", "ISIN");
			hashMap.put("Second", scripObject.getString("ISIN"));
			scripRows.add(hashMap);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A missing "Holding" only drops this row. The quantity check below reads the key again
		// and reports "Wrong Quantity" when it is absent.
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("First", "Holding Qty");
			hashMap.put("Second", scripObject.getString("Holding"));
			scripRows.add(hashMap);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		TwoItemAdapter detailsAdapter = new TwoItemAdapter(currentActivity, scripRows);
		stkTrListView.setAdapter(detailsAdapter);

		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog,final int which) {

				// Transfer payload format is scripCode#clientCode#quantity|. For example, code
				// 500010, client C1 and quantity 5 give "500010#C1#5|".
				stockTransferParams = 
						scripCode+"#"
								+clientCode+"#"
								+stkTrToEditText.getText().toString()+"|";	


				// The payload goes in the slot where other requests pass their cache key. The last
				// slot is "true" because this call carries user input.
				String[] fetchParams = new String[] { stockTransferParams, MainActivity.selectedRequest, MainActivity.selectedRequestTitle, "true"};
				stockTransferTask = new ServerRequestTask((MainActivity) currentActivity);
				stockTransferTask.execute(fetchParams);


				dialog.dismiss();

			}
		};

		OnClickListener onClickListener2 = new OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog,final int which) {
				dialog.dismiss();
			}
		};


		final AlertDialog dialog = new AlertDialog.Builder(context)
		.setPositiveButton("Proceed", new ProceedClickListener(stkTrToEditText, scripObject, context))
		.setCancelable(false).setView(inputsView)
		.setNegativeButton("Cancel", new StockTransferDialogListener()).create();

		// Enables "Proceed" only for a positive quantity not above the holding
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				try {

					// A leading "." is rejected outright. Other text must parse as a number
					// greater than 0 and not above the holding. For example, with a holding of 10,
					// "10" is accepted while "0" and "10.5" are not.
					if (s.toString().startsWith(".")) {
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						errTextView.setText("Wrong Quantity");
					} 
					else if (Double.parseDouble(stkTrToEditText.getText()
							.toString()) > Double.parseDouble(scripObject.getString("Holding")) 
							|| Double.parseDouble(stkTrToEditText.getText()
									.toString()) <= 0) {
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						errTextView.setText("Wrong Quantity");
					} else {
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						errTextView.setText("");
					}

				} catch (NumberFormatException e) {
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
					errTextView.setText("Wrong Quantity");
				} catch (JSONException e) {
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
					errTextView.setText("Wrong Quantity");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		};
		stkTrToEditText.addTextChangedListener(new QuantityTextWatcher(stkTrToEditText, errTextView, scripObject, dialog));

		// getButton returns null until the dialog is shown, so the button can only be disabled
		// after show(). It starts disabled until valid text is typed.
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, so that case reads as offline.
	 */
	public static boolean isNetworkAvailable() {
		NetworkInfo networkInfo = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return (networkInfo != null) && (networkInfo.isConnected());
	}

	/**
	 * Opens a GET connection and returns only the HTTP status code. Connection failures surface as
	 * IOException to the caller.
	 */
	public static int getUrlResponseCode(String urlString)
			throws IOException {
		URL url = new URL(urlString);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("GET");
		connection.connect();
		int responseCode = connection.getResponseCode();
		connection.disconnect();
		return responseCode;
	}

	/**
	 * The dialog is created against appContext, which must be an Activity for the cast below. It
	 * is reused across calls until onCreate clears it for a new Activity.
	 */
	public static void showProgress() {
		try {

			if (progressDialog == null){
				progressDialog = new ProgressDialog(appContext);
			}

			progressDialog.setMessage(fetchingMessage);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);

			// Showing a dialog on a finishing Activity fails with a bad-token error, so the show
			// is skipped in that case.
			if(!((Activity) appContext).isFinishing())
			{
				progressDialog.show();
			}
		} 
		
		catch (Exception e) {
			e.getMessage();
			System.out.println("eeerrrrrrooooooooooooooorrrrrrrrrrrr"+e);
			 Toast.makeText(appContext, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same flow as startRequest. It is used by the refresh action to re-run the first child
	 * request after leaving a stock transfer.
	 */
	void restartRequest(int requestIndex, String requestName, String requestTitle, Boolean hasInput) {

		MainActivity.selectedRequest = requestName;
		MainActivity.selectedRequestTitle = requestTitle;
		MainActivity.requestInput = hasInput;

		requestKey = MainActivity.selectedRequest + "~" + PreferencesHelper.getString2(getApplicationContext(), "accountType") + "~" + PreferencesHelper.getString2(getApplicationContext(), "userId");
		requestParams[0] = requestKey;

		MainActivity.requestInput = hasInput;

		if (!MainActivity.requestInput) {

			if (isNetworkAvailable()) {

				String[] fetchParams = new String[] { requestKey, MainActivity.selectedRequest, MainActivity.selectedRequestTitle, MainActivity.requestInput.toString() };
				requestTask = new ServerRequestTask(this);
				requestTask.execute(fetchParams);
			} 
			
			else {
				alertDialog = alertBuilder.create();
				alertBuilder.setMessage("Data connection not available!").setPositiveButton("Close", closeListener).setTitle("No Data Connection").show();
			}

		} else {
			showInputsView(MainActivity.selectedRequest, MainActivity.selectedRequestTitle, MainActivity.requestInput);
		}

		drawerList.setSelection(requestIndex);
		drawerList.setItemChecked(requestIndex, true);

		drawerLayout.closeDrawer(drawerContainer);
	}

	/**
	 * From API 11, execute() runs tasks one after another. The thread pool lets these background
	 * tasks run alongside a running ServerRequestTask.
	 */
	private static void executeTask(DataLoadTask task) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
	}

	public static void hideProgress() {

		if (progressDialog != null) {

			progressDialog.dismiss();
		}
	}

	/**
	 * Builds the drawer contents from parallel resource arrays. Each layoutsList entry is
	 * "number,name,title,hasInput", and each layoutsReqList entry adds a fifth isHeader field.
	 */
	private void buildDrawerItems() {

		groupTitles = new ArrayList<String>();

		layoutItems = getResources().getStringArray(R.array.layoutsList);

		String[] requestList = getResources().getStringArray(R.array.views);
		String requests = "";
		// Main items numbered 6 to 19 are shown only when permissionFlags at that number is "Y".
		// Items outside that range are always shown.
		int permissionCount = 6;

		for (int requestCount = 0; requestCount < layoutItems.length; requestCount++) {

			String request = layoutItems[requestCount];

			String[] requestParam = request.split(",");

			// The counter moves on only when an entry's number matches it. Entries must therefore
			// be in ascending order, or later gated entries slip past the check and are shown
			// unconditionally.
			if (permissionCount <= 19) {

				// Integer.parseInt throws if an entry does not start with a number, so a badly
				// formed resource entry stops onCreate.
				if (permissionCount == Integer.parseInt(requestParam[0])) {
					if (permissionFlags[permissionCount].contentEquals("Y")) {

						if (requests.equalsIgnoreCase("")) {

							// requestList must be at least as long as layoutItems, since both are
							// read by the same index.
							requests = requestList[requestCount];
						} else {

							requests += "," + requestList[requestCount];
						}

					}

					permissionCount = permissionCount + 1;
				} else {

					if (requests.equalsIgnoreCase("")) {

						requests = requestList[requestCount];
					} else {

						requests += "," + requestList[requestCount];
					}
				}
			}

			else {

				if (requests.equalsIgnoreCase("")) {

					requests = requestList[requestCount];
				} else {

					requests += "," + requestList[requestCount];
				}

			}
		}

		// If nothing passes, split(",") on "" yields one empty title rather than an empty list.
		List<String> grpList = Arrays.asList(requests.split(","));

		groupTitles = grpList;

		// The second pass applies the same permission rules, this time keeping all fields of each
		// entry for drawerAdapter. Its positions match the titles built above only while both
		// arrays agree.
		List<HashMap<String, String>> mainPreferences = new ArrayList<HashMap<String, String>>();

		layoutItems = getResources().getStringArray(R.array.layoutsList);

		permissionCount=6;
		
		for (int requestCount = 0; requestCount <= layoutItems.length - 1; requestCount++) {

			String request = layoutItems[requestCount];

			String[] requestParam = request.split(",");

			if(permissionCount <= 19){
				if(permissionCount == Integer.parseInt(requestParam[0])){

					if (permissionFlags[permissionCount].contentEquals("Y")) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("requestno", requestParam[0]);
						hashMap.put("requestname", requestParam[1]);
						hashMap.put("requestvalue", requestParam[2]);
						hashMap.put("requestinput", requestParam[3]);
						mainPreferences.add(hashMap);
					}

					permissionCount=permissionCount+1;
				}
				else{
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("requestno", requestParam[0]);
					hashMap.put("requestname", requestParam[1]);
					hashMap.put("requestvalue", requestParam[2]);
					hashMap.put("requestinput", requestParam[3]);
					mainPreferences.add(hashMap);
				}
			}
			else{
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("requestno", requestParam[0]);
				hashMap.put("requestname", requestParam[1]);
				hashMap.put("requestvalue", requestParam[2]);
				hashMap.put("requestinput", requestParam[3]);
				mainPreferences.add(hashMap);
			}
		}

		drawerAdapter = new SimpleAdapter(this, mainPreferences,R.layout.list_item,
				new String[] { "requestvalue" },
				new int[] { R.id.time_tv });

		childItems = new HashMap<String, List<String>>();

		List<HashMap<String, String>> childPreferences = new ArrayList<HashMap<String, String>>();

		// Child items are gated on permission flags 1 to 6 instead of 6 to 19. Flag 6 can
		// therefore gate both a child and a main item.
		String[] resViewsList = getResources().getStringArray(R.array.res_views);

		String resViews = "";

		layoutItems = getResources().getStringArray(R.array.layoutsReqList);

		int reqVal = 1;

		// The loop bound comes from res_views while entries are read from layoutsReqList, so
		// layoutsReqList must be at least as long as res_views.
		for (int resCount = 0; resCount < resViewsList.length; resCount++) {

			String resView = layoutItems[resCount];

			String[] resViewParam = resView.split(",");

			if(reqVal <= 6){
				if (reqVal == Integer.parseInt(resViewParam[0])) {

					if (permissionFlags[reqVal].contentEquals("Y")) {

						if (resViews.equalsIgnoreCase("")) {

							resViews = resViewsList[resCount];
						} else {

							resViews += "," + resViewsList[resCount];
						}

					}
		
					reqVal = reqVal + 1;
				} 
				else {
					if (resViews.equalsIgnoreCase("")) {
						resViews = resViewsList[resCount];
					} 
					else {
						resViews += "," + resViewsList[resCount];
					}
				}
			}
			else {
				if (resViews.equalsIgnoreCase("")) {
					resViews = resViewsList[resCount];
				} 
				else {
					resViews += "," + resViewsList[resCount];
				}
			}
		}

		List<String> resList = Arrays.asList(resViews.split(","));

		List<HashMap<String, String>> childRequests;

		layoutItems = getResources().getStringArray(R.array.layoutsReqList);

		childRequests = new ArrayList<HashMap<String, String>>();

		reqVal=1;

		for (int chdCount = 0; chdCount <= layoutItems.length - 1; chdCount++) {

			String resView = layoutItems[chdCount];

			String[] resViewParam = resView.split(",");

			if(reqVal <= 6){
				if(reqVal == Integer.parseInt(resViewParam[0])){

					if (permissionFlags[reqVal].contentEquals("Y")) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("requestno", resViewParam[0]);
						hashMap.put("requestname", resViewParam[1]);
						hashMap.put("requestvalue", resViewParam[2]);
						hashMap.put("requestinput", resViewParam[3]);
						hashMap.put("isHeader", resViewParam[4]);
						childRequests.add(hashMap);
					}
					reqVal=reqVal+1;
				}

				else{
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("requestno", resViewParam[0]);
					hashMap.put("requestname", resViewParam[1]);
					hashMap.put("requestvalue", resViewParam[2]);
					hashMap.put("requestinput", resViewParam[3]);
					hashMap.put("isHeader", resViewParam[4]);
					childRequests.add(hashMap);
				}
			}
			else{
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("requestno", resViewParam[0]);
				hashMap.put("requestname", resViewParam[1]);
				hashMap.put("requestvalue", resViewParam[2]);
				hashMap.put("requestinput", resViewParam[3]);
				hashMap.put("isHeader", resViewParam[4]);
				childRequests.add(hashMap);
			}
		}

		// requestAdapter positions follow the filtered child list. The refresh action reads
		// position 0 from it.
		requestAdapter = new SimpleAdapter(this, childRequests, R.layout.list_item,
				new String[] { "requestvalue" },
				new int[] { R.id.time_tv });

		// All children hang under the first group title only. Other groups have no child list.
		childItems.put(groupTitles.get(0).toString(), resList);

	}

	/**
	 * Handles a tap on a main drawer item. "Requests" does nothing here, "History" opens the
	 * stored request log, and everything else starts a request.
	 */
	public void selectRequest(int requestIndex) {

		HashMap<String, String> resultMap = (HashMap<String, String>) drawerAdapter.getItem(requestIndex);
		
		selectedRequest = resultMap.get("requestname");
		selectedRequestTitle = resultMap.get("requestvalue");

		requestInput = Boolean.parseBoolean(resultMap.get("requestinput"));
		if (selectedRequest.equalsIgnoreCase("Requests")
				|| (selectedRequest.equalsIgnoreCase("History"))) {

			if (selectedRequest.equalsIgnoreCase("History")) {

				String requests = PreferencesHelper.getString2(this, "requests");

				// An empty stored log shows an alert instead of an empty History screen.
				if (!requests.equalsIgnoreCase("")) {

					Fragment fragment = new History(requests);
					Bundle args = new Bundle();
					FragmentManager fragmentManager = getFragmentManager();
					if (fragment != null) {

						args.putString("params", requestKey);
						fragment.setArguments(args);
						clearBackStack(fragmentManager);
						fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
						drawerLayout.closeDrawer(drawerContainer);
					}
				} else {

					alertDialog = alertBuilder.create();

					alertBuilder
					.setMessage("No request details available to show now")
					.setPositiveButton("Close", closeListener)
					.setTitle("Request Details").show();

				}
			}

		} else {
			
			startRequest(requestIndex, selectedRequest, selectedRequestTitle, requestInput);
			selectedIndex = requestIndex;
			setTitle(titleName);

		}

	}

	/**
	 * popBackStack is asynchronous, so the entry count stays the same during the loop. Each pass
	 * queues one pop, one per existing entry.
	 */
	public void clearBackStack(FragmentManager fm) {

		if (fm != null) {

			for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
				fm.popBackStack();
			}
		} else {
			for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); ++i) {
				getFragmentManager().popBackStack();
			}
		}
	}

	public void restoreSelection(String requestName) {

		if (selectionMaps.size() > 0) {

			for (HashMap<String, Integer> reqVal : selectionMaps) {

				if (reqVal.containsKey(selectedRequest)) {

					selectRequest(reqVal.get(selectedRequest));
				}
			}
		}
	}

	/**
	 * When isTVActive, the new screen goes on the back stack and menu item 1 is shown so the user
	 * can return. Otherwise the stack is cleared and item 1 hidden.
	 */
	public void showHomeView(String response, String request, String title, Boolean isTVActive) {
		Fragment fragment = new HomeView();
		Bundle bundle = new Bundle();
		FragmentManager fragmentManager = getFragmentManager();
		if (fragment != null) {
			fragment.setArguments(bundle);
			if (isTVActive) {
				clearBackStack(fragmentManager);
				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("tag").commit();
				// optionsMenu is only set in onPrepareOptionsMenu, so these screens must not be
				// opened before the menu is prepared.
				optionsMenu.getItem(1).setVisible(true);
			} else {
				clearBackStack(fragmentManager);
				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
				optionsMenu.getItem(1).setVisible(false);
			}
			drawerList.setItemChecked(3, true);
		}
	}



	/**
	 * Opens the profile screen. isProfile keeps menu item 1 hidden in onPrepareOptionsMenu while
	 * it is showing.
	 */
	public void showProfile(String response, String request, String title, boolean showResult) {
		isProfile = true;
		inputsDisabled = false;

		Fragment fragment = new MyProfileFragment2(response, request, title, showResult);
		Bundle args = new Bundle();
		FragmentManager fragmentManager = currentActivity.getFragmentManager();
		if (fragment != null) {
			optionsMenu.getItem(1).setVisible(false);
			fragment.setArguments(args);

			clearBackStack(fragmentManager);
			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "profileFragment").addToBackStack("profileFragment").commit();

		}
	}



	/**
	 * Picks the input screen by request name. Payment and the three change requests have their own
	 * fragments, and all others use the generic InputsView.
	 */
	public void showInputsView(String requestName, String titleString, boolean hasRequest) {

		MainActivity.selectedRequest = requestName;
		MainActivity.selectedRequestTitle = titleString;
		requestInput = hasRequest;
		Fragment fragment = null;

		if (MainActivity.selectedRequest.equalsIgnoreCase("GetPaymentRequest")) {

			fragment = new InputsView_two(MainActivity.selectedRequest,MainActivity.selectedRequestTitle);

		} 

		else if(MainActivity.selectedRequest.equalsIgnoreCase("GetChangeOfPassword")){

			fragment = new changePassword(MainActivity.selectedRequest,MainActivity.selectedRequestTitle);
		} 

		else if(MainActivity.selectedRequest.equalsIgnoreCase("GetChangeOfAddress")){

			fragment = new changeAddress(MainActivity.selectedRequest,MainActivity.selectedRequestTitle);
		}

		else if(MainActivity.selectedRequest.equalsIgnoreCase("GetChangeOfContact")){

			fragment = new changeContact(MainActivity.selectedRequest,MainActivity.selectedRequestTitle);
		}

		else {
		

			fragment = new InputsView(MainActivity.selectedRequest,MainActivity.selectedRequestTitle,requestInput);

	}

		Bundle args = new Bundle();

		FragmentManager fragmentManager = getFragmentManager();

		// Every branch replaces the content without adding to the back stack, so refresh finds no
		// entry to pop from an input screen.
		if (fragment != null) {

			fragment.setArguments(args);
			clearBackStack(fragmentManager);

			if (MainActivity.selectedRequest.equalsIgnoreCase("GetPaymentRequest")) {

			fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

			}
			
			
			else if(MainActivity.selectedRequest.equalsIgnoreCase("GetChangeOfPassword")){

				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
				
			} 

			else if(MainActivity.selectedRequest.equalsIgnoreCase("GetChangeOfAddress")){

				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
				
			}

			else if(MainActivity.selectedRequest.equalsIgnoreCase("GetChangeOfContact")){

				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
				
			} 

			else {
				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			}

			optionsMenu.getItem(1).setVisible(false);

		}

	}

	/**
	 * Decides whether menu item 1 should be shown after restore. Without inputs, the listed data
	 * requests count as restricted unless inputsDisabled is set, and GetStockTransfer always does.
	 * With inputs, only GetContractNotes can be restricted, and again only while inputsDisabled is
	 * false.
	 */
	public boolean isRequestRestricted(String requestName, boolean inputsFlag) {

		Boolean restrictFlag = false;

		if (!inputsFlag) {

			if (requestName.equals("GetHoldingDetails")
					|| requestName.equals("GetOpenPosition")
					|| requestName.equals("GetShortMargin")
					|| requestName.equals("GetObligation")
					|| requestName.equals("GetDaySummary")
					|| requestName.equals("GetPayinPayoutShort")
					|| requestName.equals("GetContractNotes")
					|| requestName.equals("GetStockTransfer")
					|| requestName.equals("GetDpDetails")
					|| requestName.equals("GetBankDetails")) {

				if (requestName.equals("GetContractNotes")
						|| requestName.equals("GetPayinPayoutShort")
						|| requestName.equals("GetOpenPosition")
						|| requestName.equals("GetHoldingDetails")
						|| requestName.equals("GetShortMargin")
						|| requestName.equals("GetObligation")
						|| requestName.equals("GetDaySummary")
						|| requestName.equals("GetDpDetails")
						|| requestName.equals("GetBankDetails")) {

					if (inputsDisabled) {
						restrictFlag = false;

					} else {
						restrictFlag = true;
					}
				} else {

					restrictFlag = true;
				}
			} else {

				restrictFlag = false;

			}
		} else {

			if (requestName.equals("GetContractNotes")) {

				if (inputsDisabled) {
					restrictFlag = false;

				} else {
					restrictFlag = true;
				}
			} else {

				restrictFlag = false;
			}
		}

		return restrictFlag;
	}

	public void showTableView(String response, String request, String title, Boolean isTVActive) {
		Fragment fragment = new TableView();
		Bundle bundle = new Bundle();
		FragmentManager fragmentManager = currentActivity.getFragmentManager();
		if (fragment != null) {
			fragment.setArguments(bundle);
			if (isTVActive) {
				clearBackStack(fragmentManager);
				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("tag").commit();
				optionsMenu.getItem(1).setVisible(true);
			} else {
				clearBackStack(fragmentManager);
				fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
				optionsMenu.getItem(1).setVisible(false);
			}
		}
	}

	boolean exitPending = false;

	/**
	 * Back never pops fragments here. A first press arms exitPending and shows a toast, and a
	 * second press finishes the Activity.
	 */
	@Override
	public void onBackPressed() {

		if(exitPending){

			finish();
		}

		else {
			exitPending = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

			// The posted listener runs after 2000 ms on the main thread. Only a second press
			// before it runs reaches the finish branch.
			new Handler().postDelayed(new ReturnToExitListener(this), 2000);
		}

	}

	/**
	 * Only reached when the manifest declares orientation handling. The drawer toggle must be told
	 * of the change to keep its icon in step.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		drawerToggle.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			Toast.makeText(appContext, "landscape", Toast.LENGTH_SHORT).show();

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			Toast.makeText(appContext, "portrait", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		cacheManager = AccountRowsHolder.getInstance();

		LayoutInflater inflater = LayoutInflater.from(this);
		View actionBar = inflater.inflate(R.layout.action__bar_title_view, null);

		logoName=PreferencesHelper.getString2(this, "logoName");
		if(!logoName.equalsIgnoreCase("x")){

			setTitle(logoName);
			((TextView) actionBar.findViewById(R.id.action_bar_title))
			.setText(logoName);

		}else{

		((TextView) actionBar.findViewById(R.id.action_bar_title))
		.setText(getTitle());
		}

		// Selections cached by AccountRowsHolder survive Activity recreation. Otherwise a fresh list
		// starts empty.
		if(cacheManager.getRows()!= null){

			selectionMaps = cacheManager.getRows();
		}	

		else {

			selectionMaps = new ArrayList<HashMap<String, Integer>>();
		}

		navigator = new IntegerComparator();

		// Restored state is read before setContentView. isPending is derived from the restored
		// request and backPressed, so both must be read before the call.
		if (savedInstanceState != null) {

			isPending = false;
			apiResponse = savedInstanceState.getString("API_RESPONSE_STRING");
			selectedRequest = savedInstanceState.getString("selectedRequest");
			selectedRequestTitle = savedInstanceState.getString("selectedRequestTitle");
			requestInput = savedInstanceState.getBoolean("reqInput");
			isProfile = savedInstanceState.getBoolean("isProfile");
			backPressed = savedInstanceState.getBoolean("backPressed");
			isPending= isRequestRestricted(selectedRequest, backPressed);
			isContractNote = savedInstanceState.getBoolean("isContractNote");
			webBackPressed = savedInstanceState.getBoolean("wvbackpress");
			fromWebView = savedInstanceState.getBoolean("fromWv");
			isReply=savedInstanceState.getBoolean("isReply");
			isDialogVisible=savedInstanceState.getBoolean("isDialogVisible");

			// onPause sets this flag when it cancels a stock transfer. The saved holdings response
			// is then taken back once and cleared so it is not reused.
			if(PreferencesHelper.getBoolean2(this, "onPause")){
				PreferencesHelper.putBoolean2(this, "onPause", false);

				if(PreferencesHelper.getString2(this, "stocktransfer")!=null  && !TextUtils.isEmpty(PreferencesHelper.getString2(this, "stocktransfer"))){

					tableResponse=PreferencesHelper.getString2(this, "stocktransfer");
					PreferencesHelper.putString2(this, "stocktransfer", "");
				}
			}

		}

		setContentView(R.layout.activity_main);

		// appContext and currentActivity point at this instance. Static helpers such as
		// showProgress and showScripDialog depend on that; a progress dialog of an earlier
		// instance is dropped so that showProgress makes one for this one.
		appContext = this;
		currentActivity = this;
		progressDialog = null;

		// The rotation at creation is compared in onPause to tell a rotation from other pauses.
		displayRotation=((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();


		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			isRegistered = extras.getBoolean("reg");
			if (isRegistered) {

				// The welcome dialog appears only for a registration launch and only while
				// isDialogVisible, which is restored from saved state.
				if (isDialogVisible) {

					AlertDialog.Builder builder = new AlertDialog.Builder(this);

					builder.setIcon(R.drawable.ic_launcher);
					builder.setTitle("       Welcome!");

					builder.setPositiveButton("Close",
							new ResetFlagDialogListener(this));

					builder.show();
				}
			}
		}
		
		// PRMARR is a '#'-separated list of "Y" or other flags. Index 0 gates the profile link, 1
		// to 6 the child items and 6 to 19 the main items, so it needs at least 20 entries.
		permissionFlags = PreferencesHelper.getString2(this, "PRMARR").split("#");
		currentTitle = originalTitle = getTitle();
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ExpandableListView) findViewById(R.id.left_drawer);
		profileLink = (TextView) findViewById(R.id.myProfileLink);

		if (permissionFlags[0].equalsIgnoreCase("Y")) {

			profileLink.setEnabled(true);
		} else {
			profileLink.setEnabled(false);
		}

		drawerContainer = (LinearLayout) findViewById(R.id.drawerll);
		TextView clientNameView = (TextView) findViewById(R.id.cl_nm);
		TextView accountDetailsView = (TextView) findViewById(R.id.acc_info);
		footerView = (TextView) findViewById(R.id.footerTxt1);

		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		fetchingMessage = getResources().getString(R.string.fetchingInfoMSG);

		alertBuilder = new AlertDialog.Builder(this);

		logoutClickListener = new LogoutDialogListener(this);

		closeListener = new NoOpDialogListener(this);

		cancelListener = new ConfirmDataDialogListener(this);

		profileLink.setOnClickListener(new ClientProfileClickListener(this));

		drawerList.setOnChildClickListener(new RequestChildClickListener(this));
		drawerList.setOnGroupClickListener(new RequestGroupClickListener(this));

		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));

		getActionBar().setCustomView(actionBar);

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.icdrawer, R.string.drawer_open,
				R.string.drawer_close);

		drawerLayout.setDrawerListener(drawerToggle);

		buildDrawerItems();

		drawerListAdapter = new ExpandableMenuAdapter(this, this,groupTitles, childItems);

		drawerList.setAdapter(drawerListAdapter);

		// On a first launch the Financial Balance request is fetched at once. On a recreation the
		// content is left to the restored fragments.
		if (savedInstanceState == null) {

			selectedIndex = 1;
			selectedRequest = "GetFinBalance";
			selectedRequestTitle = "Financial Balance";
			requestKey = selectedRequest + "~" +PreferencesHelper.getString2(getApplicationContext(), "accountType")+ "~" +PreferencesHelper.getString2(getApplicationContext(), "userId");

			drawerLayout.closeDrawer(drawerContainer);

			if (isNetworkAvailable()) {

				String[] fetchParams = new String[] { requestKey, selectedRequest, selectedRequestTitle, "false" };
				requestTask = new ServerRequestTask(this);
				requestTask.execute(fetchParams);
			} 
			
			else {
				alertDialog = alertBuilder.create();
				alertBuilder.setMessage("Data connection not available!").setPositiveButton("Close", closeListener).setTitle("No Data Connection").show();
			}
		} 
		
		else if (savedInstanceState.getBoolean("isInput") == false) {

			// optionsMenu comes from an earlier onPrepareOptionsMenu call, and is null in a new
			// process; onPrepareOptionsMenu sets item 1 again for the new menu.
			if (optionsMenu != null) {
				optionsMenu.getItem(1).setVisible(true);
			}
		}

		clientNameView.setText(PreferencesHelper.getString2(this, "clientName"));
		accountDetailsView.setText(PreferencesHelper.getString2(this, "userId")
				+ "\n"
				+ PreferencesHelper.getString2(this, "accountType"));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.d("onDestroy", "Success");


	}
	
	@Override
	@SuppressLint("InlinedApi")
	public boolean onOptionsItemSelected(MenuItem item) {

		// The drawer toggle handles the home button first, so the items below only see real menu
		// selections.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		int id = item.getItemId();
		switch (id) {
		case R.id.action_websearch:
			/* Adding custom alert dialog on logout */
			dialogBuilder = new AlertDialog.Builder(this);
			logoutView = View.inflate(this, R.layout.text_inpu_logout,null);
			logoutCheckBox = (CheckBox) logoutView.findViewById(R.id.logoutCB);

			dialogBuilder.setMessage("Are you sure you want to logout ?")
			.setTitle("Logging Out")
			.setView(logoutView)
			.setPositiveButton("Yes", logoutClickListener)
			.setNegativeButton("No", logoutClickListener).setCancelable(false)
			.show();

			logoutCheckBox.setOnCheckedChangeListener(new LogoutCheckListener(this));

			return true;

		// Refresh acts as a back step. It pops one screen and sets backPressed, and it disables
		// itself once the stack is empty.
		case R.id.refreshMe:
			boolean isTransaction = getFragmentManager().getBackStackEntryCount() > 0;
			if (isTransaction) {
				getFragmentManager().popBackStack();
				backPressed = true;

				if (getFragmentManager().getBackStackEntryCount() == 0) {

					optionsMenu.findItem(R.id.refreshMe).setEnabled(false);
				}

				optionsMenu.getItem(1).setVisible(false);

				// Leaving a stock transfer does not return to the holdings. It re-runs the first
				// child request and sets inputsDisabled so the menu item stays hidden.
				if (this.selectedRequest.equals("GetStockTransfer")) {

					inputsDisabled = true;

					HashMap<String, String> resultMap = (HashMap<String, String>) requestAdapter.getItem(0);
					selectedRequest = resultMap.get("requestname");
					selectedRequestTitle = resultMap.get("requestvalue");

					requestInput = Boolean.parseBoolean(resultMap.get("requestinput"));

					if (!selectedRequest.equalsIgnoreCase("History")) {
						restartRequest(0, selectedRequest, selectedRequestTitle, requestInput);
						selectedIndex = 0;
						setTitle(titleName);
					}

					return true;
				}

				else {

					// The profile's buttons title its Bank and DP screens "My Bank Details" and
					// "Depository Details"; going back from them reopens the profile with the kept
					// response. The drawer's Bank Details and DP Details step back to their form.
					boolean fromProfile = selectedRequestTitle.equals("My Bank Details")
							|| selectedRequestTitle.equals("Depository Details");

					if (!this.selectedRequest.equalsIgnoreCase("GetContractNotes") && !fromProfile) {

						restoreSelection(selectedRequest);

					}

					if (fromProfile) {

						optionsMenu.getItem(1).setVisible(false);
						showProfile(apiResponse, "GetClientProfile", "My Profile", true);
					}

					if (selectedRequest.equalsIgnoreCase("GetContractNotes")
							&& webBackPressed) {

						optionsMenu.getItem(1).setVisible(true);
						webBackPressed = false;
						fromWebView=false;
					}

				}

			}

			return true;

		}
		return super.onOptionsItemSelected(item);
	
}

	@Override
	protected void onPause() {
		super.onPause();

		// On finish, every running task is cancelled so none posts results to a dead Activity.
		if (isFinishing()) {

			if (requestTask != null) {
				if (requestTask.getStatus() == AsyncTask.Status.RUNNING) {
					requestTask.cancel(true);
				}
			}

			if (profileTask != null) {
				if (profileTask.getStatus() == AsyncTask.Status.RUNNING) {
					profileTask.cancel(true);
				}
			}
			if (contractTask != null) {
				if (contractTask.getStatus() == AsyncTask.Status.RUNNING) {
					contractTask.cancel(true);
				}
			}
			if (stockTransferTask != null) {
				if (stockTransferTask.getStatus() == AsyncTask.Status.RUNNING) {
					stockTransferTask.cancel(true);

					// A cancelled transfer submission rolls the state back to the Stock Transfer
					// list. The response is saved with the onPause flag so onCreate can restore
					// it.
					if(selectedRequest.equals("GetStkTrfRequest")){

						selectedRequest="GetStockTransfer";
						selectedRequestTitle="Stock Transfer";
						requestInput=stockTransferFlag;
						requestKey=stockTransferKey;
						apiResponse=stockTransferResponse;

						PreferencesHelper.putString2(this, "stocktransfer", stockTransferResponse);
						PreferencesHelper.putBoolean2(this, "onPause", true);
					}

				}
			}

			if (refreshTask != null) {
				if (refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
					refreshTask.cancel(true);
				}
			}

		}

		else{

			int rotation=((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

			// Tasks are cancelled only when the rotation has not changed. A pause caused by
			// rotation lets running tasks continue.
			if(displayRotation==rotation){

	Log.d("onPause", "Success");

	if (requestTask != null) {
		if (requestTask.getStatus() == AsyncTask.Status.RUNNING) {
			requestTask.cancel(true);
		}
	}

	if (profileTask != null) {
		if (profileTask.getStatus() == AsyncTask.Status.RUNNING) {
			profileTask.cancel(true);
		}
	}
	if (contractTask != null) {
		if (contractTask.getStatus() == AsyncTask.Status.RUNNING) {
			contractTask.cancel(true);
		}
	}
	
	if (stockTransferTask != null) {
		if (stockTransferTask.getStatus() == AsyncTask.Status.RUNNING) {
			stockTransferTask.cancel(true);

			if(selectedRequest.equals("GetStkTrfRequest")){

				selectedRequest="GetStockTransfer";
				selectedRequestTitle="Stock Transfer";
				requestInput=stockTransferFlag;
				requestKey=stockTransferKey;
				apiResponse=stockTransferResponse;
				
				selectedRequest="GetStockTransfer";
				PreferencesHelper.putString2(this, "stocktransfer", stockTransferResponse);
				PreferencesHelper.putBoolean2(this, "onPause", true);
			}
		}
	}


	if (refreshTask != null) {
		if (refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
			refreshTask.cancel(true);
		}
	}

}

}

}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	/**
	 * Later rules override earlier ones. The isPending block always sets item 1, so only the
	 * contract note and stock transfer rules after it change the final result.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		optionsMenu = menu;
		boolean drawerOpen = drawerLayout.isDrawerOpen(drawerContainer);
		optionsMenu.findItem(R.id.action_websearch).setVisible(true);
		optionsMenu.findItem(R.id.refreshMe).setVisible(false);

		
		if (!inputsDisabled) {

			if (isProfile) {

				optionsMenu.getItem(1).setVisible(false);
			} else {

				optionsMenu.getItem(1).setVisible(true);
			}
		} else {

			optionsMenu.getItem(1).setVisible(false);
		}

		if (stockTransferTask != null) {
			if (stockTransferTask.getStatus() == AsyncTask.Status.RUNNING) {

				optionsMenu.getItem(1).setVisible(true);
			}
		}

		if (requestTask != null) {
			if (requestTask.getStatus() == AsyncTask.Status.RUNNING) {


				optionsMenu.getItem(1).setVisible(true);
			}
		}

		if(isPending){

			optionsMenu.getItem(1).setVisible(true);
		}	
		else{

			optionsMenu.getItem(1).setVisible(false);
		}

		if (selectedRequest.equals("GetContractNotes")) {

			if (inputsDisabled) {
				optionsMenu.getItem(1).setVisible(false);
			} else {
				optionsMenu.getItem(1).setVisible(true);
			}
		}

		if (selectedRequest.equals("GetStockTransfer")) {

			if (inputsDisabled) {
				optionsMenu.getItem(1).setVisible(false);
			} else {
				optionsMenu.getItem(1).setVisible(true);
			}
		}

		return true;
	}

	/**
	 * Saves the fields that onCreate reads back. Keys must match the getters there.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		optionsMenu.getItem(0).setVisible(true);
		outState.putString("API_RESPONSE_STRING", apiResponse);
		outState.putBoolean("isProfile", isProfile);
		outState.putBoolean("backPressed", backPressed);
		outState.putBoolean("isContractNote", isContractNote);
		outState.putBoolean("wvbackpress", webBackPressed);
		outState.putBoolean("fromWv", fromWebView);
		outState.putBoolean("isReply",isReply);
		outState.putBoolean("isDialogVisible",isDialogVisible);
		
		
		if(selectedRequest.equals("GetPaymentRequest")){

			ViewHelper.clearText(titleView,appContext);

		}

		// A transfer submission is saved as the Stock Transfer list with its kept response, so
		// recreation never resubmits a transfer.
		if(selectedRequest.equals("GetStkTrfRequest")||selectedRequest.equals("GetStockTransfer")){

			selectedRequest="GetStockTransfer";
			selectedRequestTitle="Stock Transfer";
			requestInput=stockTransferFlag;
			requestKey=stockTransferKey;
			apiResponse=stockTransferResponse;
			
			outState.putString("selectedRequest", selectedRequest);
			outState.putString("selectedRequestTitle", selectedRequestTitle);
			outState.putString("API_RESPONSE_STRING", apiResponse);
			outState.putBoolean("reqInput", requestInput);
			outState.putString("params",requestKey);

		}

		else{

			outState.putString("selectedRequest", selectedRequest);
			outState.putString("selectedRequestTitle", selectedRequestTitle);
			outState.putBoolean("reqInput", requestInput);
			outState.putString("params", requestKey);
		}

		// "isInput" decides in onCreate whether menu item 1 is shown again after recreation.
		outState.putBoolean("isInput", inputsDisabled);
	}

	@Override
	protected void onStop() {

		super.onStop();

		// Dismissing the progress dialog on stop avoids leaking its window when the Activity goes
		// to the background.
		hideProgress();
		Log.d("onStop", "Success");

	}

	/**
	 * The action bar title is set directly, because the default title display is turned off in
	 * favour of the custom view.
	 */
	@Override
	public void setTitle(CharSequence title) {
		currentTitle = title;
		getActionBar().setTitle(currentTitle);
	}

/**
 * Fragment that shows a contract note inside a WebView. The URL to load comes from the "params"
 * argument, so it must be supplied through setArguments before the fragment is attached.
 */
public static class ContractNoteWV extends Fragment {

	String label = "";
	String text = "";
	Boolean flag = false;
	public ContractNoteWV(){
	
	}

	/**
	 * Stores the request name and title in MainActivity's static fields, not in this instance, so
	 * the most recently built fragment decides them for every screen.
	 */
	public ContractNoteWV(String selectedRequest, String selectedRequestTitle) {

		MainActivity.selectedRequest = selectedRequest;
		MainActivity.selectedRequestTitle = selectedRequestTitle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.webview_fragment, container,
				false);
		MainActivity.profileView = rootView;
		setRetainInstance(true);
		MainActivity.inputsDisabled = false;
		MainActivity.webBackPressed = true;
		// Set so that DetailsView, when it is recreated, skips reloading its data once and then
		// clears the flag.
		MainActivity.fromWebView = true;
		// Throws a NullPointerException if the fragment was created without arguments.
		String profileUrl = getArguments().getString("params");

		MainActivity.titleView = (TextView) MainActivity.profileView
				.findViewById(R.id.userinfo);
		MainActivity.titleView.setText("User ID : "
				+ PreferencesHelper.getString2(MainActivity.currentActivity, "userId")
				+ "\nAccount ID : "
				+ PreferencesHelper.getString2(MainActivity.currentActivity, "accountType"));

		final WebView myWebView = (WebView) MainActivity.profileView.findViewById(R.id.myWebView);
		myWebView.setWebViewClient(new ContractNoteWebViewClient (this, myWebView, profileUrl));
		WebSettings webSettings = myWebView.getSettings();
		// JavaScript has to be on for the contract page to run its scripts.
		webSettings.setJavaScriptEnabled(true);
	 
	     myWebView.loadUrl(profileUrl);
		return rootView;
	}

	

}

/**
 * Fragment that turns the JSON response into a scrollable table. Almost all of its state is static
 * and shared through MainActivity, so only one instance should be building a table at a time.
 */
public static class DetailsView extends Fragment implements
		OnScrollChangedListener {

	static JSONArray columnsArray;
	public static ArrayList<String> columnList;
	static String[] columnKeys;
	static JSONObject responseJson;
	public static ArrayList<String> columnNames;
	static String[] resultStrings;
	static JSONArray resultArray;
	public static ArrayList<String> resultRows;
	static String[][] cellValues;
	public static TextView cellView = null;
	public static ScrollingTextView labelView = null;
	static TextView summaryView;
	int tick = 0;
	private int startDelay = 500;
	private int offset = 0;
	private int maxDelay = 1000;
	private String logTag = this.getClass().getSimpleName();
	static double totalBuyValue = 0.0;
	static double totalSellValue = 0.0;
	static double totalPlValue = 0.0;
	static double totalExposure = 0.0;
	static double totalNetValue = 0.0;
	private AtomicInteger delayCounter = new AtomicInteger(startDelay);
	private Thread workerThread = null;
	private Thread timerThread = null;
	final Handler uiHandler = new Handler();
	static Boolean hasRecords = false;
	static Boolean noMatches = false;
	public ScrollingTextView spareView = null;
	private static ObservableScrollView stopScroll = null;
	private static ObservableScrollView timeScroll = null;

	public DetailsView() {

	}

	/**
	 * requestName and requestTitle are not used. Only the response, the reply flag
	 * and a fresh history list take effect.
	 */
	public DetailsView(String apiResponse, String requestName,
			String requestTitle, boolean isReply
			) {
		MainActivity.apiResponse = apiResponse;
		MainActivity.requestInput = isReply;
		MainActivity.historyList = new ArrayList<String>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.details_screen_fragment,
				container, false);
		MainActivity.profileView = rootView;
		setRetainInstance(true);
		MainActivity.sessionManager = this;

		MainActivity.titleView = (TextView) MainActivity.profileView
				.findViewById(R.id.userinfo);
		MainActivity.titleView.setText("User ID : "
				+ PreferencesHelper.getString2(MainActivity.appContext, "userId")
				+ "\nAccount ID : "
				+ PreferencesHelper.getString2(MainActivity.appContext, "accountType"));
		// Coming back from the WebView clears the flag and builds the table again from the reply
		// it already holds, instead of fetching the data again.
		if (MainActivity.fromWebView == false) {

			if (MainActivity.selectedRequest.equals("GetStockTransfer")) {

				// For a reply, apiResponse becomes the stock transfer JSON that buildTable parses,
				// and no progress indicator is shown.
				if (MainActivity.isReply == false) {

					MainActivity.showProgress();
					MainActivity.profileTask = new DataLoadTask(this,
							"data");
					MainActivity.contractTask = new DataLoadTask(this,
							"progress");
					// The "progress" task starts right away, while the "data" task goes through
					// MainActivity.executeTask.
					MainActivity.contractTask.execute();
					MainActivity.executeTask(MainActivity.profileTask);

				} else {
					MainActivity.isReply = false;
					MainActivity.tableResponse = MainActivity.apiResponse;
					MainActivity.profileTask = new DataLoadTask(this,
							"data");
					MainActivity.contractTask = new DataLoadTask(this,
							"progress");
					MainActivity.contractTask.execute();
					MainActivity.executeTask(MainActivity.profileTask);

				}
			} else {
				MainActivity.showProgress();
				MainActivity.profileTask = new DataLoadTask(this,
						"data");
				MainActivity.contractTask = new DataLoadTask(this,
						"progress");
				MainActivity.contractTask.execute();
				MainActivity.executeTask(MainActivity.profileTask);

			}
		} else {
			MainActivity.fromWebView = false;
			buildTable();
		}
		return rootView;

	}

	/**
	 * Builds the header row, one row per result, and for GetOpenPosition a totals row. It reads
	 * the JSON from MainActivity.tableResponse and must run after profileView has been
	 * inflated.
	 */
	public static void buildTable() {

		// Every table starts with its own totals and search state, and with nothing left from the
		// last reply.
		totalNetValue = totalPlValue = totalExposure = totalBuyValue = totalSellValue = 0.0;
		hasRecords = noMatches = false;
		responseJson = null;
		columnKeys = null;
		resultStrings = null;

		MainActivity.detailTable = (TableLayout) MainActivity.profileView
				.findViewById(R.id.tablelayout5);
		MainActivity.headerTable = (TableLayout) MainActivity.profileView
				.findViewById(R.id.tablelayout6);

		stopScroll = (ObservableScrollView) MainActivity.profileView
				.findViewById(R.id.stoptable2);
		timeScroll = (ObservableScrollView) MainActivity.profileView
				.findViewById(R.id.timetable2);
		stopScroll.setScrollViewListener(MainActivity.sessionManager);
		timeScroll.setScrollViewListener(MainActivity.sessionManager);

		summaryView = (TextView) MainActivity.profileView
				.findViewById(R.id.tv7);
		// FOR COLUMN

		columnList = new ArrayList<String>();

		columnNames = new ArrayList<String>();
		resultRows = new ArrayList<String>();

		// COLOUMN-----------------------------------------------------------------------------------//
		ArrayList<String> dummyColumnNames = new ArrayList<String>();

		try {
			// If the JSON fails to parse, columnKeys stays null.
			responseJson = new JSONObject(MainActivity.tableResponse);

			columnsArray = new JSONArray();
			columnsArray = responseJson.getJSONArray("columns");
			columnKeys = new String[columnsArray.length()];

			for (int i = 0; i < columnsArray.length(); i++) {

				// Each column object holds its name under a 1-based key: entry 0 is read from
				// "column1", entry 1 from "column2", and so on.
				String columnForiTh = columnsArray.getJSONObject(i).getString(
						"column" + String.valueOf(i + 1));
				columnKeys[i] = columnForiTh;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// A null columnKeys is ignored here, which leaves the header with no columns.
			Collections.addAll(columnNames, columnKeys);
		} catch (NullPointerException ne) {

		}

		TableRow tr1 = new TableRow(MainActivity.appContext);

		// GetStockTransfer gets an extra leading header cell above the per-row Transfer button
		// column.
		if (MainActivity.selectedRequest.equalsIgnoreCase("GetStockTransfer")) {
			labelView = new ScrollingTextView(MainActivity.appContext);
			labelView.setText("Click for details!");
			labelView.setTextColor(Color.WHITE);
			labelView.setPadding(10, 10, 10, 10);
			labelView.setGravity(Gravity.CENTER);
			labelView.setEllipsize(TruncateAt.MARQUEE);
			// A repeat limit of -1 makes the marquee scroll without end. It only runs while the
			// view is focused, which is why it is made focusable.
			labelView.setMarqueeRepeatLimit(-1);
			labelView.setFocusable(true);
			labelView.setFocusableInTouchMode(true);
			labelView.setHorizontallyScrolling(true);

			labelView.setBackgroundResource(R.drawable.table_header_bg);

			labelView.setBackgroundResource(R.drawable.table_header_bg);
			tr1.addView(labelView);

			View v = new View(MainActivity.appContext);

			v.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
			v.setBackgroundColor(Color.parseColor("#154668"));
			tr1.addView(v);

		}

		for (int i = 0; i < columnNames.size(); i++) {
			labelView = new ScrollingTextView(MainActivity.appContext);

			labelView.setTextColor(Color.WHITE);
			labelView.setPadding(10, 10, 10, 10);
			labelView.setGravity(Gravity.CENTER);
			labelView.setEllipsize(TruncateAt.MARQUEE);
			labelView.setMarqueeRepeatLimit(-1);
			labelView.setFocusable(true);
			labelView.setFocusableInTouchMode(true);
			labelView.setHorizontallyScrolling(true);
			if ((MainActivity.selectedRequest.equalsIgnoreCase("GetHoldingDetails"))
					&& i == 0) {

				labelView.setText(columnNames.get(i) + "-"
						+ " Click for details");
			} else {
				labelView.setText(columnNames.get(i).trim());
			}
			labelView.setGravity(Gravity.LEFT);
			labelView.setBackgroundResource(R.drawable.table_header_bg);
			String columnName = DetailsView.columnNames.get(i);

			// The "Total Records" column is skipped in the header, but a divider is still added
			// after it.
			if (MainActivity.selectedRequest.equalsIgnoreCase("GetOpenPosition")) {
				if (!columnName.equalsIgnoreCase("Total Records")) {
					tr1.addView(labelView);
				}

			} else {

				tr1.addView(labelView);
			}

			dummyColumnNames.add(columnNames.get(i));

			View v = new View(MainActivity.appContext);

			v.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
			v.setBackgroundColor(Color.parseColor("#154668"));
			tr1.addView(v);

		}
		MainActivity.headerTable.addView(tr1);

		// RESULTS---------------------------------------

		try {
			resultArray = new JSONArray();
			// If the response has no "result" array, resultStrings stays null and the alert
			// below is shown.
			resultArray = responseJson.getJSONArray("result");

			resultStrings = new String[resultArray.length()];

			for (int jj = 0; jj < resultStrings.length; jj++) {

				resultStrings[jj] = resultArray.getJSONObject(jj).toString();
			}

		} catch (JSONException | NullPointerException e) {
		}

		try {
			Collections.addAll(resultRows, resultStrings);
		} catch (NullPointerException ne) {

			// The alert is shown unless the last one shown is still up.
			if (MainActivity.alertDialog == null || !MainActivity.alertDialog.isShowing()) {

				MainActivity.inputsDisabled = true;
				MainActivity.alertDialog = MainActivity.alertBuilder
						.setMessage(
								"No data available as of now for selected parameters. Please try again in some time").setPositiveButton(
								"Close", MainActivity.closeListener)
						.show();

			}

		}
		JSONObject jsonObject = null;
		String temp = "";
		// Sized from resultRows, but nothing in this method reads or writes it.
		cellValues = new String[5][resultRows.size()];

		/** FOR ENTIRE DATA ROW BY ROW **/

		for (int j = 0; j < resultRows.size(); j++) {

			// Holds the index of the row being built; after the loop it is the last row's index.
			MainActivity.currentRow = j;
			TableRow tr = new TableRow(MainActivity.appContext);

			/** GET THAT PARTICULAR JSON OBJECT **/
			try {
				// If parsing fails, jsonObject keeps the previous row's object.
				jsonObject = new JSONObject(resultRows.get(j));
			} catch (JSONException e2) {
				e2.printStackTrace();
			}

			if (MainActivity.selectedRequest.equalsIgnoreCase("GetStockTransfer")) {
				MyButtonText mybutton = new MyButtonText(MainActivity.appContext);
				mybutton.setText(String.valueOf(j));
				mybutton.setId(j);
				mybutton.setText("Transfer");
				mybutton.setTextSize(12);
				mybutton.setPadding(3, 3, 3, 3);
				TableRow.LayoutParams params = new TableRow.LayoutParams(1,
						LayoutParams.MATCH_PARENT);
				params.setMargins(1, 1, 1, 1);
				mybutton.setTransformationMethod(null);
				mybutton.setOnClickListener(new DetailsItemClickListener(
						mybutton));

				tr.addView(mybutton, params);

				View v = new View(MainActivity.appContext);

				v.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
				v.setBackgroundColor(Color.parseColor("#154668"));
				tr.addView(v);

			}

			for (int i = 0; i < columnNames.size(); i++) {

				cellView = new ScrollingTextView(MainActivity.appContext);
				cellView.setTextColor(Color.BLACK);

				cellView.setEllipsize(TruncateAt.MARQUEE);
				cellView.setMarqueeRepeatLimit(-1);
				cellView.setFocusable(true);
				cellView.setFocusableInTouchMode(true);
				cellView.setHorizontallyScrolling(true);

				if (j % 2 == 0) {
					cellView.setBackgroundColor(Color.parseColor("#eeeeee"));
				} else {
					cellView.setBackgroundColor(Color.parseColor("#FFFFFf"));
				}

				String columnName = columnNames.get(i).trim();
				temp = "";
				try {
					temp = "";
					// A column such as "Scrip Name" is looked up first as written, then with its
					// spaces removed, for example "ScripName".
					temp = jsonObject.getString(columnName);

				} catch (JSONException ne) {
					ne.printStackTrace();
					if (temp == "") {
						columnName = columnName.replace(" ", "");
						try {
							temp = jsonObject.getString(columnName);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}
				if (MainActivity.selectedRequest
						.equalsIgnoreCase("GetStockTransfer")
						|| MainActivity.selectedRequest
								.equalsIgnoreCase("GetHoldingDetails")) {
					if (columnName.equalsIgnoreCase("Scrip Name")
							|| columnName.equalsIgnoreCase("ScripName")) {

						MainActivity.nameColumn = columnName;
						MainActivity.nameValue = temp;
					}

				}
				if (MainActivity.selectedRequest
						.equalsIgnoreCase("GetopenPosition")) {
					if (columnName.equalsIgnoreCase("Security Name")
							|| columnName.equalsIgnoreCase("SecurityName")) {

						MainActivity.nameColumn = columnName;
						MainActivity.nameValue = temp;
					}

				}

				boolean isDouble = false;

				// Accepts unsigned or signed integers and decimals, such as "12", "-3" or "4.50",
				// but not exponents or a leading dot.
				if (temp.matches("(\\+|-)?([0-9]+(\\.[0-9]+))")
						|| (temp.matches("(\\+|-)?([0-9]+)"))
						|| (temp.matches("\\d+(?:\\.\\d+)?"))) {

					try {
						// isDouble is set only when the value fails to parse as an int. "12" stays
						// as text, while "4.5" or an integer beyond the int range is formatted as
						// a number.
						Integer.parseInt(temp);
						isDouble = false;
					} catch (NumberFormatException e) {
						try {
							Double.parseDouble(temp);
							isDouble = true;
						} catch (NumberFormatException e1) {
							isDouble = false;
							try {
								Float.parseFloat(temp);
								isDouble = false;
							} catch (NumberFormatException e2) {
								isDouble = false;
							}
							try {
								Long.parseLong(temp);
								isDouble = false;
							} catch (NumberFormatException e3) {
								isDouble = false;
							}
						}
					}
				}

				if (MainActivity.selectedRequest
						.equalsIgnoreCase("GetHoldingDetails") && i == 0) {

					cellView.setId(j);
					cellView.setBackgroundResource(R.drawable.list_header_bg_one);

					cellView.setPadding(10, 15, 10, 15);
					cellView.setTextColor(Color.BLACK);
					cellView.setOnClickListener(new DetailsDialogClickListener());

				}
				if (MainActivity.selectedRequest
						.equalsIgnoreCase("GetOpenPosition") && i == 1) {

					cellView.setId(j);
					cellView.setBackgroundResource(R.drawable.list_header_bg_one);
					cellView.setPadding(10, 15, 10, 15);

					cellView.setOnClickListener(new SecurityDetailsClickListener());

				}
				if (MainActivity.selectedRequest
						.equalsIgnoreCase("GetContractNotes")) {
					String column = columnNames.get(i).trim();
					if (column.equalsIgnoreCase("File Path")) {

						cellView.setId(j);
						cellView.setBackgroundResource(R.drawable.custom_button_tv);
						cellView.setPadding(10, 15, 10, 15);

						// The cell's id is its row index, used to read the File Path of that row
						// into the history list.
						int clickedId = cellView.getId();

						try {
							MainActivity.profileObject = new JSONObject(
									resultRows.get(clickedId));

							String urlDomain = PreferencesHelper.getString2(
									MainActivity.appContext, "urlDomain");
							String portNo = PreferencesHelper.getString2(
									MainActivity.appContext, "portNo");

							// The contract URL is built as the "contractUrl" preference, then "/",
							// then the row's File Path.
							MainActivity.stockTransferParams = PreferencesHelper
									.getString2(MainActivity.appContext,
											"contractUrl")
									+ "/"
									+ MainActivity.profileObject
											.getString("File Path");

							MainActivity.historyList
									.add(MainActivity.stockTransferParams);

						} catch (JSONException e1) {
							String jsonErr = e1.getMessage();
							try {
								MainActivity.profileObject = new JSONObject(
										resultRows.get(clickedId));
								MainActivity.stockTransferParams = PreferencesHelper
										.getString2(MainActivity.appContext,
												"contractUrl")
										+ "/"
										+ MainActivity.profileObject
												.getString("File Path");

								MainActivity.historyList
										.add(MainActivity.stockTransferParams);

							} catch (JSONException ne) {

								String jsonErr2 = ne.getMessage();
							}

						}

						cellView.setOnClickListener(new ViewTaskClickListener());
					}

				}

				if (isDouble) {

					double data = 0.0;
					float fdata = 0;
					boolean isDataDouble = false;
					boolean isDataFloat = false;
					try {
						data = Double.parseDouble(temp);
						isDataDouble = true;
					} catch (NumberFormatException n) {
					}

					try {
						fdata = Float.parseFloat(temp);
						isDataFloat = true;
					} catch (NumberFormatException n) {
						isDataDouble = false;
					}

					if (!MainActivity.selectedRequest
							.equals("GetBankDetails")) {
						if (isDataDouble) {
							// Shown with two decimals, so "4.567" appears as 4.57. GetBankDetails
							// values are shown as received.
							cellView.setText(String.format("%.2f", data));
							cellView.setGravity(Gravity.RIGHT);
						} else if (isDataFloat) {
							cellView.setText(String.format("%.2f", fdata));
							cellView.setGravity(Gravity.RIGHT);
						}

					} else {
						cellView.setText(temp);

					}

				}
				// CHECKS DOUBLE--------------------------------------------------------------------------------------------
				else if (!MainActivity.selectedRequest
						.equalsIgnoreCase("GetContractNotes")) {
					if (!temp.equalsIgnoreCase("null")) {

						try {

							Double data = Double.valueOf(Double
									.parseDouble(temp.trim()));

							if (MainActivity.selectedRequest
									.equals("GetBankDetails")) {
								cellView.setGravity(Gravity.LEFT);
							} else {
								if (MainActivity.selectedRequest
										.equals("GetDpDetails")) {
									if (columnName.equals("DP ID")
											|| columnName
													.equals("DP Account No")) {
										cellView.setGravity(Gravity.LEFT);
									} else {
										cellView.setGravity(Gravity.CENTER);
									}
								} else {
									cellView.setGravity(Gravity.RIGHT);
								}

							}
						} catch (Exception n) {
							n.printStackTrace();
							if (MainActivity.selectedRequest
									.equals("GetBankDetails")) {
								cellView.setGravity(Gravity.LEFT);
							} else {
								if (MainActivity.selectedRequest
										.equals("GetDpDetails")) {
									if (columnName.equals("DP ID")
											|| columnName
													.equals("DP Account No")) {
										cellView.setGravity(Gravity.LEFT);
									} else {
										cellView.setGravity(Gravity.CENTER);
									}
								} else {
									cellView.setGravity(Gravity.LEFT);
								}
							}

						}

						cellView.setText(temp.trim());
					} else {
						cellView.setText("");
					}
				} else if (MainActivity.selectedRequest
						.equalsIgnoreCase("GetContractNotes")) {

					if (columnNames.get(i).equalsIgnoreCase("File Path")
							|| columnNames.get(i).equalsIgnoreCase("File Path")) {

						cellView.setText("View Contract");
						cellView.setBackgroundResource(R.drawable.list_header_bg_one);

					} else {
						if (!temp.equalsIgnoreCase("null")) {
							cellView.setText(temp.trim());
						} else {
							cellView.setText("");
						}
					}
				}
				if (MainActivity.selectedRequest
						.equalsIgnoreCase("GetStockTransfer")
						|| MainActivity.selectedRequest
								.equalsIgnoreCase("GetHoldingDetails")) {
					// The row filter only applies when searchValue is not empty.
					if (!MainActivity.searchValue.equalsIgnoreCase("")) {
						if ((columnName.equalsIgnoreCase("Scrip Name") || columnName
								.equalsIgnoreCase("ScripName"))) {

							MainActivity.nameColumn = columnName;

						}
					}

				}
				if (MainActivity.selectedRequest
						.equalsIgnoreCase("GetOpenPosition")) {
					if (!MainActivity.searchValue.equalsIgnoreCase("")) {
						if ((columnName.equalsIgnoreCase("Security Name") || columnName
								.equalsIgnoreCase("SecurityName"))) {

							MainActivity.nameColumn = columnName;

						}
					}
				}

				if (!MainActivity.selectedRequest
						.equalsIgnoreCase("GetHoldingDetails")
						&& !MainActivity.selectedRequest
								.equalsIgnoreCase("GetOpenPosition")
						&& !MainActivity.selectedRequest
								.equalsIgnoreCase("GetContractNotes")) {

					if (j % 2 == 0) {
						cellView.setBackgroundColor(Color.parseColor("#eeeeee"));
					} else {
						cellView.setBackgroundColor(Color.parseColor("#FFFFFf"));
					}
				}

				cellView.setPadding(10, 10, 10, 10);

				if (MainActivity.selectedRequest
						.equalsIgnoreCase("GetOpenPosition")) {

					if (!columnNames.get(i).equalsIgnoreCase("Total Records")) {
						
						tr.addView(cellView);

						if (j % 2 == 0) {

							if (columnName.equals("Security Name")) {
								cellView.setBackgroundResource(R.drawable.list_header_bg_one);
							} else {
								cellView.setBackgroundColor(Color
										.parseColor("#eeeeee"));
							}
						} else {

							if (columnName.equals("Security Name")) {
								cellView.setBackgroundResource(R.drawable.list_header_bg_one);
							} else {
								cellView.setBackgroundColor(Color
										.parseColor("#FFFFFf"));
							}
						}

					}

					// These indices are positions in columnNames, including "Total Records".
					// Values are summed into the table's totals. A cell that is not numeric throws
					// NumberFormatException; an empty or null one adds nothing.
					if (temp.trim().isEmpty() || temp.equalsIgnoreCase("null")) temp = "0";
					if (i == 3) {

						totalNetValue = totalNetValue
								+ Double.parseDouble(temp);

					} else if (i == 5) {

						totalPlValue = totalPlValue + Double.parseDouble(temp);

					} else if (i == 6) {
						totalExposure = totalExposure
								+ Double.parseDouble(temp);
					} else if (i == 8) {
						totalBuyValue = totalBuyValue + Double.parseDouble(temp);
					} else if (i == 10) {
						totalSellValue = totalSellValue
								+ Double.parseDouble(temp);
					}
				} else {
					try {
						Double data = Double.valueOf(Double
								.parseDouble(cellView.getText().toString().trim()));

						if (MainActivity.selectedRequest
								.equals("GetBankDetails")) {
							cellView.setGravity(Gravity.LEFT);
						} else {
							cellView.setGravity(Gravity.RIGHT);

						}
						if (MainActivity.selectedRequest.equals("GetDpDetails")) {
							if (columnName.equals("DP ID")
									|| columnName.equals("DP Account No")) {
								cellView.setGravity(Gravity.LEFT);
							} else {
								cellView.setGravity(Gravity.CENTER);
							}
						}
					} catch (Exception n) {
						n.printStackTrace();
						if (MainActivity.selectedRequest.equals("GetDpDetails")) {
							if (columnName.equals("DP ID")
									|| columnName.equals("DP Account No")) {
								cellView.setGravity(Gravity.LEFT);
							} else {
								cellView.setGravity(Gravity.CENTER);
							}
						} else {
							cellView.setGravity(Gravity.LEFT);
						}

					}

					tr.addView(cellView);

				}
				View v = new View(MainActivity.appContext);

				v.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
				v.setBackgroundColor(Color.parseColor("#154668"));
				tr.addView(v);

			}

			if (!MainActivity.selectedRequest
					.equalsIgnoreCase("GetStockTransfer")
					&& !MainActivity.selectedRequest
							.equalsIgnoreCase("GetHoldingDetails")
					&& !MainActivity.selectedRequest
							.equalsIgnoreCase("GetOpenPosition")) {
				MainActivity.headerTable.addView(tr);
				hasRecords = true;

			} else {

				if (MainActivity.nameColumn.equalsIgnoreCase("Scrip Name")
						|| MainActivity.nameColumn.equalsIgnoreCase("ScripName")
						|| MainActivity.nameColumn
								.equalsIgnoreCase("Security Name")
						|| MainActivity.nameColumn
								.equalsIgnoreCase("SecurityName")) {

					// The row is kept only if the name text of the last matched row contains
					// searchValue, ignoring case. An empty search value matches every row.
					if (MainActivity.nameValue.toLowerCase(
							).contains(
							MainActivity.searchValue
									.toLowerCase())) {

						MainActivity.headerTable.addView(tr);

						hasRecords = true;
					} else {
						// A filtered-out row stops the totals row from being added.
						noMatches = true;

					}

				} else {
					MainActivity.headerTable.addView(tr);
					hasRecords = true;

				}

			}

		}
		TableRow trSecond = new TableRow(MainActivity.appContext);
		if (MainActivity.selectedRequest.equalsIgnoreCase("GetOpenPosition") && !noMatches) {

			// The loop runs to size minus 1, and the indices line up with the accumulation indices
			// above.
			for (int i = 0; i < columnNames.size() - 1; i++) {

				labelView = new ScrollingTextView(MainActivity.appContext);

				if (i == 3) {

					labelView.setText("Total Net Value\n"
							+ String.format("%.2f", totalNetValue));

				} else if (i == 5) {

					labelView.setText("Total PL Value\n"
							+ String.format("%.2f", totalPlValue));

				} else if (i == 6) {
					labelView.setText("Total Exposure\n"
							+ String.format("%.2f", totalExposure));
				} else if (i == 8) {
					labelView.setText("Total Buy Value\n"
							+ String.format("%.2f", totalBuyValue));
				} else if (i == 10) {
					labelView.setText("Total Sell Value\n"
							+ String.format("%.2f", totalSellValue));
				} else {
					labelView.setText("");
				}

				labelView.setTextColor(Color.WHITE);
				labelView.setPadding(10, 10, 10, 10);
				labelView.setGravity(Gravity.CENTER);
				labelView.setEllipsize(TruncateAt.MARQUEE);
				labelView.setMarqueeRepeatLimit(-1);
				labelView.setFocusable(true);
				labelView.setFocusableInTouchMode(true);
				labelView.setHorizontallyScrolling(true);
				labelView.setBackgroundColor(Color.GRAY);
				String columnName = DetailsView.columnNames.get(i);

				if (MainActivity.selectedRequest
						.equalsIgnoreCase("GetOpenPosition")) {
					if (!columnName.equalsIgnoreCase("Total Records")) {
						trSecond.addView(labelView);
					}

				} else {

					trSecond.addView(labelView);
				}

				View v = new View(MainActivity.appContext);

				v.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
				v.setBackgroundColor(Color.parseColor("#154668"));
				trSecond.addView(v);

			}

			MainActivity.headerTable.addView(trSecond);
		}

		// No row of this table was kept.
		if (hasRecords == false) {

			MainActivity.alertDialog = MainActivity.alertBuilder.create();
			MainActivity.alertBuilder
					.setMessage(
							"No records available for given search value")
					.setPositiveButton("Close", MainActivity.closeListener)
					.setTitle("No Records").show();

		}

		if (MainActivity.selectedRequest.equalsIgnoreCase("GetObligation")) {

			summaryView.setText(MainActivity.selectedRequestTitle
					+ " As on: " + MainActivity.selectedDate);
		} else {
			summaryView.setText(MainActivity.selectedRequestTitle);
		}

	}

	@Override
	public void onScrollChanged(ObservableScrollView source, int l, int t,
			int oldl, int oldt) {
		// Keeps the two scroll views in step by mirroring whichever one scrolled onto the other.
		if (source == stopScroll) {

			timeScroll.scrollTo(l, t);
		} else if (source == timeScroll) {

			stopScroll.scrollTo(l, t);
		}
	}

}

/**
 * Fragment that lists the history entries from a JSON array string. Each entry becomes one row of
 * up to six key and value pairs, shown by ManyItemAdapter.
 */
public static class History extends Fragment {
    String responseJson;

    public History() {
    }

    /**
     * The string is kept only in this field and is not put in the fragment arguments, so a
     * fragment rebuilt through the empty constructor has a null responseJson.
     */
    public History(String responseJson) {
        this.responseJson = responseJson;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        MainActivity.profileView = layoutInflater.inflate(R.layout.description_fragment, viewGroup, false);
        MainActivity.titleView = (TextView)MainActivity.profileView.findViewById(R.id.userinfo);
        MainActivity.titleView.setText("User ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "userId") + "\nAccount ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType"));
        MainActivity.headerView = (TextView)MainActivity.profileView.findViewById(R.id.tv4);
        MainActivity.headerView.setText("Request History");
        MainActivity.listView = (ListView)MainActivity.profileView.findViewById(R.id.listView2);
        MainActivity.accountRows = new ArrayList<>();

        try {
            // A null or malformed string throws here and skips to the outer catch, so the list
            // gets no adapter and stays empty.
            MainActivity.responseArray = new JSONArray(this.responseJson);
            int index = 0;
            while (index < MainActivity.responseArray.length()) {
                // If an entry is not an object, this empty object is kept and adds a row with no
                // pairs.
                JSONObject object = new JSONObject();
                try {
                    object = MainActivity.responseArray.getJSONObject(index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    Iterator<String> keys = object.keys();
                    HashMap<String, String> row = new HashMap<>();
                    // Column numbers run from 1, giving keys FIRST_1..FIRST_6 for names and
                    // SECOND_1..SECOND_6 for values. An entry with eight keys fills only the first
                    // six.
                    int column = 1;
                    // only the first six keys of an entry are shown
                    while (column <= 6 && keys.hasNext()) {
                        String key = keys.next();
                        row.put("FIRST_" + String.valueOf(column), key);
                        row.put("SECOND_" + String.valueOf(column), object.getString(key));
                        column++;
                    }
                    // If a value can't be read as a string, the whole entry is dropped, not only
                    // that pair.
                    MainActivity.accountRows.add(row);
                } catch (JSONException e) {
                }
                ++index;
            }
            MainActivity.listView.setAdapter(new ManyItemAdapter(MainActivity.currentActivity, MainActivity.accountRows));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return MainActivity.profileView;
    }
}

/**
 * Fragment that shows the result of the selected request as name and value rows, read from
 * MainActivity.apiResponse.
 */
public static class HomeView extends Fragment {
    public HomeView() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        MainActivity.profileView = layoutInflater.inflate(R.layout.description_fragment, viewGroup, false);
        // A retained instance lives on across configuration changes. The view is still inflated
        // again each time.
        this.setRetainInstance(true);
        MainActivity.titleView = (TextView)MainActivity.profileView.findViewById(R.id.userinfo);
        MainActivity.titleView.setText("User ID : " + PreferencesHelper.getString2(MainActivity.appContext, "userId") + "\nAccount ID : " + PreferencesHelper.getString2(MainActivity.appContext, "accountType"));
        try {
            // This reads the "type" of the top-level object named by the selected request. A null
            // response or a missing entry is only logged, and responseType keeps its earlier value.
            MainActivity.responseType = new JSONObject(MainActivity.apiResponse).getJSONObject(MainActivity.selectedRequest).getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        MainActivity.headerView = (TextView)MainActivity.profileView.findViewById(R.id.tv4);
        // Only the day summary header adds the date held in MainActivity.selectedDate.
        if (MainActivity.selectedRequest.equalsIgnoreCase("GetDaySummary")) {
            MainActivity.headerView.setText(MainActivity.selectedRequestTitle + " As on: " + MainActivity.selectedDate);
        } else {
            MainActivity.headerView.setText(MainActivity.selectedRequestTitle);
        }
        MainActivity.listView = (ListView)MainActivity.profileView.findViewById(R.id.listView2);
        if (MainActivity.selectedRequest.equalsIgnoreCase("GetFinBalance")) {
            Button button = (Button)MainActivity.profileView.findViewById(R.id.fin_ldgr_btn);
            button.setVisibility(View.VISIBLE);
            // Flag 22 of the permission array decides whether the ledger button can be pressed.
            // The button is shown for GetFinBalance either way.
            if (MainActivity.permissionFlags[22].equalsIgnoreCase("Y")) {
                button.setEnabled(true);
            } else {
                button.setEnabled(false);
            }
            button.setBackgroundResource(R.drawable.button_color);
            button.setOnClickListener(new HomeLedgerClickListener(this));
        }
        MainActivity.accountRows = new ArrayList<>();
        try {
            MainActivity.responseObject = new JSONObject(MainActivity.apiResponse);
            // The rows come from the "result" array. With no such array, nothing is shown and no
            // adapter is set.
            MainActivity.responseArray = MainActivity.responseObject.getJSONArray("result");
            int index = 0;
            while (index < MainActivity.responseArray.length()) {
                JSONObject object = MainActivity.responseArray.getJSONObject(index);
                Iterator<String> keys = object.keys();
                // The equalsIgnoreCase check above is loose, but this check is exact. Only the
                // exact "GetFinBalance" gets keys sorted by name, and any unreadable value there
                // drops all rows that follow.
                if (MainActivity.selectedRequest.equals("GetFinBalance")) {
                    ArrayList<String> keyList = new ArrayList<>();
                    while (keys.hasNext()) {
                        keyList.add(keys.next());
                    }
                    Collections.sort(keyList);
                    for (String key : keyList) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("First", key);
                        hashMap.put("Second", object.getString(key).trim());
                        hashMap.put("showDivider", "false");
                        MainActivity.accountRows.add(hashMap);
                    }
                } else {
                    // Other requests keep the order of the object's keys and skip only the values
                    // that can't be read.
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("First", key);
                            hashMap.put("Second", object.getString(key).trim());
                            hashMap.put("showDivider", "false");
                            MainActivity.accountRows.add(hashMap);
                        } catch (JSONException e) {}
                    }
                }
                ++index;
            }
            MainActivity.listView.setAdapter(new TwoItemAdapter(MainActivity.currentActivity, MainActivity.accountRows));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MainActivity.profileView;
    }
}

/**
 * Fragment with the input form for report requests. Which widgets get wired up depends on
 * MainActivity.selectedRequest.
 */
public static class InputsView extends Fragment {
    public Context context;
    public TextView infoView = null;
    public ScrollingTextView scrollText = null;
    public String selectedSegment = " ";
    public String currentSegment = " ";
    public ArrayList<String> segmentList;
    public ArrayList<String> optionList;
    public ArrayList<String> selectionList;
    public ArrayList<String> auxList;
    public Spinner spinner;
    Button dateButton = null;
    int index = 0;
    DatePickerDialog datePicker;
    SimpleDateFormat dateFormat;
    EditText searchEdit;
    TextView selectedDateView;
    TextView messageView;
    TextView mandatoryView;
    TextView mandatory2View;
    LinearLayout searchLayout;
    LinearLayout segmentLayout;
    LinearLayout dateSpinnerLayout;
    LinearLayout dateViewLayout;
    JSONObject responseObject;
    JSONArray resultArray;
    String[] segmentNames;
    Button submitButton;

    public InputsView() {
    }

    /**
     * This constructor writes the request and title into shared static state, not fragment
     * arguments. The flag is not used, and requestInput must not be null or this line throws.
     */
    public InputsView(String request, String title, boolean flag) {
        MainActivity.selectedRequest = request;
        MainActivity.selectedRequestTitle = title;
        MainActivity.requestInput.booleanValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity.profileView = inflater.inflate(R.layout.input_screen_fragment1, container, false);
        this.setRetainInstance(true);
        MainActivity.inputsDisabled = true;
        MainActivity.titleView = (TextView)MainActivity.profileView.findViewById(R.id.userinfo);
        MainActivity.titleView.setText("User ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "userId") + "\nAccount ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType"));
        // The key has the form "request~accountType~userId", for example "GetObligation~A~u1".
        MainActivity.requestKey = MainActivity.selectedRequest + "~" + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType") + "~" + PreferencesHelper.getString2(MainActivity.currentActivity, "userId");
        this.searchLayout = (LinearLayout)MainActivity.profileView.findViewById(R.id.searchText);
        this.segmentLayout = (LinearLayout)MainActivity.profileView.findViewById(R.id.segspinner);
        this.dateSpinnerLayout = (LinearLayout)MainActivity.profileView.findViewById(R.id.dateSp);
        this.dateViewLayout = (LinearLayout)MainActivity.profileView.findViewById(R.id.dateview);
        this.context = MainActivity.currentActivity;
        // Each case looks up only the widgets its form uses and hides the unused layouts. A
        // request not listed leaves submitButton null, and setOnClickListener further down then
        // throws.
        switch (MainActivity.selectedRequest) {
            case "GetTradeConfNet": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.dateButton = (Button)MainActivity.profileView.findViewById(R.id.dateBtn);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.mandatoryView = (TextView)MainActivity.profileView.findViewById(R.id.isMandatory);
                this.mandatoryView.setVisibility(View.VISIBLE);
                this.searchLayout.setVisibility(View.GONE);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                break;
            }
            case "GetStockTransfer": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.dateButton = (Button)MainActivity.profileView.findViewById(R.id.dateBtn);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.searchEdit = (EditText)MainActivity.profileView.findViewById(R.id.SR_TX);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                this.segmentLayout.setVisibility(View.GONE);
                break;
            }
            case "GetObligation": {
                this.dateButton = (Button)MainActivity.profileView.findViewById(R.id.dateBtn);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                this.searchLayout.setVisibility(View.GONE);
                this.segmentLayout.setVisibility(View.GONE);
                break;
            }
            case "GetDaySummary": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.dateButton = (Button)MainActivity.profileView.findViewById(R.id.dateBtn);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.searchEdit = (EditText)MainActivity.profileView.findViewById(R.id.SR_TX);
                this.mandatoryView = (TextView)MainActivity.profileView.findViewById(R.id.isMandatory);
                this.mandatory2View = (TextView)MainActivity.profileView.findViewById(R.id.isMandatory2);
                this.searchLayout.setVisibility(View.GONE);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                this.segmentLayout.setVisibility(View.GONE);
                break;
            }
            case "GetShortMargin": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                MainActivity.periodSpinner = (Spinner) MainActivity.profileView.findViewById(R.id.spinner2);
                this.dateViewLayout.setVisibility(View.GONE);
                this.searchLayout.setVisibility(View.GONE);
                break;
            }
            case "GetOpenPosition": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.dateButton = (Button)MainActivity.profileView.findViewById(R.id.dateBtn);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.searchEdit = (EditText)MainActivity.profileView.findViewById(R.id.SR_TX);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                break;
            }
            case "GetHoldingDetails": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.dateButton = (Button)MainActivity.profileView.findViewById(R.id.dateBtn);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.searchEdit = (EditText)MainActivity.profileView.findViewById(R.id.SR_TX);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                break;
            }
            case "GetContractNotes": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.dateButton = (Button)MainActivity.profileView.findViewById(R.id.dateBtn);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.mandatoryView = (TextView)MainActivity.profileView.findViewById(R.id.isMandatory);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                this.searchLayout.setVisibility(View.GONE);
                this.mandatoryView.setVisibility(View.VISIBLE);
                break;
            }
            case "GetPayinPayoutShort": {
                this.dateButton = (Button)MainActivity.profileView.findViewById(R.id.dateBtn);
                this.selectedDateView = (TextView)MainActivity.profileView.findViewById(R.id.selectedDate);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.searchLayout.setVisibility(View.GONE);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                this.segmentLayout.setVisibility(View.GONE);
                break;
            }
            case "GetBankDetails": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.searchLayout.setVisibility(View.GONE);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                this.dateViewLayout.setVisibility(View.GONE);
                break;
            }
            case "GetDpDetails": {
                this.spinner = (Spinner)MainActivity.profileView.findViewById(R.id.spinner1);
                this.submitButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams);
                this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
                this.searchLayout.setVisibility(View.GONE);
                this.dateSpinnerLayout.setVisibility(View.GONE);
                this.dateViewLayout.setVisibility(View.GONE);
                break;
            }
        }
        // Without a network, only a dialog is shown, and the date and period setup is skipped.
        if (MainActivity.isNetworkAvailable()) {
            if (this.selectedDateView != null) {
                this.dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                MainActivity.calendar = Calendar.getInstance();
                // The date uses the dd-MM-yyyy form, for example 05-03-2024, and sets the default
                // shown date.
                MainActivity.selectedDate = this.dateFormat.format(MainActivity.calendar.getTime());
                this.selectedDateView.setText(MainActivity.selectedDate);
            }
            if (MainActivity.selectedRequest.equalsIgnoreCase("GetShortMargin")) {
                String finalResponse = "";
                MainActivity.requestTitles = new ArrayList<>();
                MainActivity.requestParams[0] = PreferencesHelper.getString2(MainActivity.currentActivity, "urlDomain");
                MainActivity.requestParams[1] = "GetMarginDates~" + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType") + "~" + PreferencesHelper.getString2(MainActivity.currentActivity, "userId");
                try {
                    // get() blocks the calling thread until the POST task ends. This runs from
                    // onCreateView, so the UI waits for the reply.
                    finalResponse = (String) new HttpPostTask().execute(MainActivity.requestParams).get();
                    try {
                        this.responseObject = new JSONObject(finalResponse);
                        this.resultArray = new JSONArray();
                        this.resultArray = this.responseObject.getJSONArray("result");
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON gives no periods.
                        this.resultArray = new JSONArray();
                    }
                    for (int i = 0; i < this.resultArray.length(); ++i) {
                        JSONObject object = new JSONObject();
                        try {
                            object = this.resultArray.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Iterator<String> keys = object.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            try {
                                // Every value of every result object becomes one item in the
                                // period list, in the order of its keys.
                                MainActivity.requestTitles.add(object.getString(key));
                            } catch (JSONException e) {
                                // unreadable values are skipped
                            }
                        }
                    }
                }
                catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
                // With an empty reply no adapter is set, and with no periods getSelectedItem()
                // returns null; selectedSegment then keeps its default.
                if (!finalResponse.equalsIgnoreCase("")) {
                    TextListAdapter adapter = new TextListAdapter(MainActivity.currentActivity, android.R.layout.simple_spinner_item, MainActivity.requestTitles);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    MainActivity.periodSpinner.setAdapter(adapter);
                }
                MainActivity.periodSpinner.setSelection(0);
                if (MainActivity.periodSpinner.getSelectedItem() != null) {
                    this.selectedSegment = MainActivity.periodSpinner.getSelectedItem().toString();
                }
            }
        } else {
            MainActivity.alertDialog = MainActivity.alertBuilder.create();
            MainActivity.alertBuilder.setMessage("Data connection not available!").setPositiveButton("Close", MainActivity.closeListener).setTitle("No Data Connection").show();
        }
        Calendar calendar = Calendar.getInstance();
        // The date is set again here, whatever the network state, using the default locale and not
        // Locale.US.
        MainActivity.selectedDate = new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
        if (this.dateButton != null) {
            this.dateButton.setOnClickListener(new InputsDialogClickListener(this));
        }
        calendar = Calendar.getInstance();
        // MONTH counts from 0, as the picker does, so the picker opens on today.
        this.datePicker = new DatePickerDialog(MainActivity.currentActivity, new InputsDateSetListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (MainActivity.selectedRequest.equals("GetShortMargin")) {
            this.segmentNames = this.getResources().getStringArray(R.array.segmentsListShortMargin);
        } else {
            this.segmentNames = this.getResources().getStringArray(R.array.segmentsList);
        }
        this.segmentList = new ArrayList<>();
        for (int i = 0; i < this.segmentNames.length; ++i) {
            String segmentName = this.segmentNames[i];
            this.segmentList.add(segmentName);
        }
        MainActivity.dataHolder = new GrayTextSpinnerAdapter(MainActivity.appContext, this.segmentList);
        if (this.spinner != null) {
            this.spinner.setAdapter(MainActivity.dataHolder);
            // This reads the segment selected at the start, before the listener exists, so
            // currentSegment has a value even if the user never changes it.
            this.currentSegment = this.spinner.getSelectedItem().toString();
            this.spinner.setOnItemSelectedListener(new InputsItemSelectedListener(this));
        }
        this.optionList = new ArrayList<>();
        this.selectionList = new ArrayList<>();
        this.auxList = new ArrayList<>();
        this.submitButton.setOnClickListener(new InputsSubmitClickListener(this));
        // tv5 is looked up again so that every request, including ones with no case above, shows
        // the title.
        this.messageView = (TextView)MainActivity.profileView.findViewById(R.id.tv5);
        this.messageView.setText(MainActivity.selectedRequestTitle);
        return MainActivity.profileView;
    }
}

/**
 * Fragment with the second input form, which has an amount field, a description field and a submit
 * button.
 */
public static class InputsView_two extends Fragment {
    TextView errorView;

    public InputsView_two() {
    }

    /**
     * Like the other input screens, this stores the request and title in static MainActivity
     * fields, so the last fragment created decides the active request.
     */
    public InputsView_two(String request, String title) {
        MainActivity.selectedRequest = request;
        MainActivity.selectedRequestTitle = title;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        MainActivity.profileView = layoutInflater.inflate(R.layout.input_screen_fragment_two, viewGroup, false);
        this.setRetainInstance(true);
        MainActivity.inputsDisabled = true;
        MainActivity.titleView = (TextView)MainActivity.profileView.findViewById(R.id.userinfo);
        this.errorView = (TextView)MainActivity.profileView.findViewById(R.id.pytReqError);
        MainActivity.titleView.setText("User ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "userId") + "\nAccount ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType"));
        // The key has the same "request~accountType~userId" form used by the first input screen.
        MainActivity.requestKey = MainActivity.selectedRequest + "~" + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType") + "~" + PreferencesHelper.getString2(MainActivity.currentActivity, "userId");
        MainActivity.actionButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams2);
        MainActivity.paymentAmountInput = (EditText)MainActivity.profileView.findViewById(R.id.REQ_AMT);
        MainActivity.paymentDescriptionInput = (EditText)MainActivity.profileView.findViewById(R.id.REQ_DSC);
        if (MainActivity.selectedRequest.equals("GetPaymentRequest")) {
            // Only a payment request gets extra setup, and that setup gets the user info view.
            PaymentRequestHelper.setupPaymentRequest(MainActivity.titleView, MainActivity.appContext);
        }
        MainActivity.actionButton.setOnClickListener(new SubmitAmountListener(this));
        MainActivity.headerView = (TextView)MainActivity.profileView.findViewById(R.id.tv10);
        MainActivity.headerView.setText(MainActivity.selectedRequestTitle);
        return MainActivity.profileView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

/**
 * Shows the client profile as 32 label/value rows, filled section by section from a JSON reply,
 * plus buttons that open the bank and DP views.
 */
public static class MyProfileFragment2 extends Fragment {
    TextView labelView1;
    TextView valueView1;
    TextView labelView2;
    TextView valueView2;
    TextView labelView3;
    TextView valueView3;
    TextView labelView4;
    TextView valueView4;
    TextView labelView5;
    TextView valueView5;
    TextView labelView6;
    TextView valueView6;
    TextView labelView7;
    TextView valueView7;
    TextView labelView8;
    TextView valueView8;
    TextView labelView9;
    TextView valueView9;
    TextView labelView10;
    TextView valueView10;
    TextView labelView11;
    TextView valueView11;
    TextView labelView12;
    TextView valueView12;
    TextView labelView13;
    TextView valueView13;
    TextView labelView14;
    TextView valueView14;
    TextView labelView15;
    TextView valueView15;
    TextView labelView16;
    TextView valueView16;
    TextView labelView17;
    TextView valueView17;
    TextView labelView18;
    TextView valueView18;
    TextView labelView19;
    TextView valueView19;
    TextView labelView20;
    TextView valueView20;
    TextView labelView21;
    TextView valueView21;
    TextView labelView22;
    TextView valueView22;
    TextView labelView23;
    TextView valueView23;
    TextView labelView24;
    TextView valueView24;
    TextView labelView25;
    TextView valueView25;
    TextView labelView26;
    TextView valueView26;
    TextView labelView27;
    TextView valueView27;
    TextView labelView28;
    TextView valueView28;
    TextView labelView29;
    TextView valueView29;
    TextView labelView30;
    TextView valueView30;
    TextView labelView31;
    TextView valueView31;
    TextView labelView32;
    TextView valueView32;

    JSONObject profileJson;
    JSONArray sectionArray;
    JSONObject resultJson;
    Button bankButton;
    Button dpButton;
    public MyProfileFragment2() {
    }

    /**
     * Stores the request details in MainActivity's static fields rather than in the fragment, so
     * the button handlers can still read them. response is not used.
     */
    MyProfileFragment2(String response, String request, String title, boolean showResult) {
        MainActivity.selectedRequest = request;
        MainActivity.selectedRequestTitle = title;
        MainActivity.requestInput = showResult;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is kept in a static field of MainActivity, and every findViewById
        // below goes through it, so it must be set before any lookup.
        MainActivity.profileView = inflater.inflate(R.layout.my_profile_view, container, false);
        bankButton = (Button) MainActivity.profileView.findViewById(R.id.viewBanks);
        dpButton = (Button) MainActivity.profileView.findViewById(R.id.viewDP);


        // permissionFlags must have at least 22 entries; index 20 gates the bank button and index
        // 21 the DP button, and any value other than "Y", in any letter case, disables the button.
        if(MainActivity.permissionFlags[20].equalsIgnoreCase("Y")){
            bankButton.setEnabled(true);
        }else{
            bankButton.setEnabled(false);
        }

        if(MainActivity.permissionFlags[21].equalsIgnoreCase("Y")){
            dpButton.setEnabled(true);
        }else{
            dpButton.setEnabled(false);
        }

        bankButton.setOnClickListener(new BankDetailsClickListener(this));

        dpButton.setOnClickListener(new DepositoryDetailsClickListener(this));

         labelView1 = (TextView) MainActivity.profileView.findViewById(R.id.name1);
        valueView1 = (TextView) MainActivity.profileView.findViewById(R.id.value1);
         labelView2 = (TextView) MainActivity.profileView.findViewById(R.id.name2);
        valueView2 = (TextView) MainActivity.profileView.findViewById(R.id.value2);
         labelView3 = (TextView) MainActivity.profileView.findViewById(R.id.name3);
        valueView3 = (TextView) MainActivity.profileView.findViewById(R.id.value3);
         labelView4 = (TextView) MainActivity.profileView.findViewById(R.id.name4);
        valueView4 = (TextView) MainActivity.profileView.findViewById(R.id.value4);
         labelView5 = (TextView) MainActivity.profileView.findViewById(R.id.name5);
        valueView5 = (TextView) MainActivity.profileView.findViewById(R.id.value5);
         labelView6 = (TextView) MainActivity.profileView.findViewById(R.id.name6);
        valueView6 = (TextView) MainActivity.profileView.findViewById(R.id.value6);
         labelView7 = (TextView) MainActivity.profileView.findViewById(R.id.name7);
        valueView7 = (TextView) MainActivity.profileView.findViewById(R.id.value7);
         labelView8 = (TextView) MainActivity.profileView.findViewById(R.id.name8);
        valueView8 = (TextView) MainActivity.profileView.findViewById(R.id.value8);
         labelView9 = (TextView) MainActivity.profileView.findViewById(R.id.name9);
        valueView9 = (TextView) MainActivity.profileView.findViewById(R.id.value9);
         labelView10 = (TextView) MainActivity.profileView.findViewById(R.id.name10);
        valueView10 = (TextView) MainActivity.profileView.findViewById(R.id.value10);
         labelView11 = (TextView) MainActivity.profileView.findViewById(R.id.name11);
        valueView11 = (TextView) MainActivity.profileView.findViewById(R.id.value11);
         labelView12 = (TextView) MainActivity.profileView.findViewById(R.id.name12);
        valueView12 = (TextView) MainActivity.profileView.findViewById(R.id.value12);
         labelView13 = (TextView) MainActivity.profileView.findViewById(R.id.name13);
        valueView13 = (TextView) MainActivity.profileView.findViewById(R.id.value13);
         labelView14 = (TextView) MainActivity.profileView.findViewById(R.id.name14);
        valueView14 = (TextView) MainActivity.profileView.findViewById(R.id.value14);
         labelView15 = (TextView) MainActivity.profileView.findViewById(R.id.name15);
        valueView15 = (TextView) MainActivity.profileView.findViewById(R.id.value15);
         labelView16 = (TextView) MainActivity.profileView.findViewById(R.id.name16);
        valueView16 = (TextView) MainActivity.profileView.findViewById(R.id.value16);
         labelView17 = (TextView) MainActivity.profileView.findViewById(R.id.name17);
        valueView17 = (TextView) MainActivity.profileView.findViewById(R.id.value17);
         labelView18 = (TextView) MainActivity.profileView.findViewById(R.id.name18);
        valueView18 = (TextView) MainActivity.profileView.findViewById(R.id.value18);
         labelView19 = (TextView) MainActivity.profileView.findViewById(R.id.name19);
        valueView19 = (TextView) MainActivity.profileView.findViewById(R.id.value19);
         labelView20 = (TextView) MainActivity.profileView.findViewById(R.id.name20);
        valueView20 = (TextView) MainActivity.profileView.findViewById(R.id.value20);
         labelView21 = (TextView) MainActivity.profileView.findViewById(R.id.name21);
        valueView21 = (TextView) MainActivity.profileView.findViewById(R.id.value21);
         labelView22 = (TextView) MainActivity.profileView.findViewById(R.id.name22);
        valueView22 = (TextView) MainActivity.profileView.findViewById(R.id.value22);
         labelView23 = (TextView) MainActivity.profileView.findViewById(R.id.name23);
        valueView23 = (TextView) MainActivity.profileView.findViewById(R.id.value23);
         labelView24 = (TextView) MainActivity.profileView.findViewById(R.id.name24);
        valueView24 = (TextView) MainActivity.profileView.findViewById(R.id.value24);
         labelView25 = (TextView) MainActivity.profileView.findViewById(R.id.name25);
        valueView25 = (TextView) MainActivity.profileView.findViewById(R.id.value25);
         labelView26 = (TextView) MainActivity.profileView.findViewById(R.id.name26);
        valueView26 = (TextView) MainActivity.profileView.findViewById(R.id.value26);
         labelView27 = (TextView) MainActivity.profileView.findViewById(R.id.name27);
        valueView27 = (TextView) MainActivity.profileView.findViewById(R.id.value27);
         labelView28 = (TextView) MainActivity.profileView.findViewById(R.id.name28);
        valueView28 = (TextView) MainActivity.profileView.findViewById(R.id.value28);
         labelView29 = (TextView) MainActivity.profileView.findViewById(R.id.name29);
        valueView29 = (TextView) MainActivity.profileView.findViewById(R.id.value29);
         labelView30 = (TextView) MainActivity.profileView.findViewById(R.id.name30);
        valueView30 = (TextView) MainActivity.profileView.findViewById(R.id.value30);
         labelView31 = (TextView) MainActivity.profileView.findViewById(R.id.name31);
        valueView31 = (TextView) MainActivity.profileView.findViewById(R.id.value31);
         labelView32 = (TextView) MainActivity.profileView.findViewById(R.id.name32);
        valueView32 = (TextView) MainActivity.profileView.findViewById(R.id.value32);

        // Array position k holds labelViewk+1, e.g. slot 0 is name1 and slot 31 is name32; the
        // section loops below write by array position.
        TextView[] labelView = {
                 labelView1
                ,labelView2
                ,labelView3
                ,labelView4
                ,labelView5
                ,labelView6
                ,labelView7
                ,labelView8
                ,labelView9
                ,labelView10
                ,labelView11
                ,labelView12
                ,labelView13
                ,labelView14
                ,labelView15
                ,labelView16
                ,labelView17
                ,labelView18
                ,labelView19
                ,labelView20
                ,labelView21
                ,labelView22
                ,labelView23
                ,labelView24
                ,labelView25
                ,labelView26
                ,labelView27
                ,labelView28
                ,labelView29
                ,labelView30
                ,labelView31
                ,labelView32
        };
        TextView[] valueView = {
                 valueView1
                ,valueView2
                ,valueView3
                ,valueView4
                ,valueView5
                ,valueView6
                ,valueView7
                ,valueView8
                ,valueView9
                ,valueView10
                ,valueView11
                ,valueView12
                ,valueView13
                ,valueView14
                ,valueView15
                ,valueView16
                ,valueView17
                ,valueView18
                ,valueView19
                ,valueView20
                ,valueView21
                ,valueView22
                ,valueView23
                ,valueView24
                ,valueView25
                ,valueView26
                ,valueView27
                ,valueView28
                ,valueView29
                ,valueView30
                ,valueView31
                ,valueView32
        };

        // The profile is read from clientProfileResponse unless apiResponse is set and holds no bank or DP details
        boolean useClientProfileResponse = true;
        try {
            JSONObject j;
            // When apiResponse is set but carries "GetBankDetails" or "GetDpDetails", it holds a
            // bank or DP reply rather than a profile, so the flag switches back to clientProfileResponse.
            if (!TextUtils.isEmpty(MainActivity.apiResponse)) {
                useClientProfileResponse = false;
                j = new JSONObject(MainActivity.apiResponse);
                if (j.has("GetBankDetails") || j.has("GetDpDetails")) {
                    useClientProfileResponse = true;
                    j = new JSONObject(MainActivity.clientProfileResponse);
                }
            } else {
                j = new JSONObject(MainActivity.clientProfileResponse);
            }
            // Parses the same source the second block reads and stores the profile type; if
            // parsing fails, responseType keeps whatever value it held before.
            MainActivity.responseType = j.getJSONObject("GetClientProfile").getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Re-reads the source chosen above, so both blocks must agree on it; if the first block
        // failed before the flag was settled, the flag still says which string to try.
        try {
            if (useClientProfileResponse) {
                profileJson = new JSONObject(MainActivity.clientProfileResponse);
            } else {
                profileJson = new JSONObject(MainActivity.apiResponse);
            }
            sectionArray = new JSONArray();
            // Every section is read from the "result" object; if it is missing, the JSONException
            // leaves all 32 rows as they were in the layout.
            resultJson = profileJson.getJSONObject("result");
            sectionArray = resultJson.getJSONArray("Personal Details");
            // Fills slots 0-13 from the first 14 entries of "Personal Details"; a shorter array
            // throws JSONException, which ends all later sections too, so every section below
            // depends on the ones before it being complete.
            for (int i = 0, itemIndex = 0; i < 14; i++, itemIndex++) {
                // Each entry is expected to hold one key; if it holds several, every key
                // overwrites the same label and value slot and only the last one iterated is
                // shown.
                JSONObject rObject = sectionArray.getJSONObject(itemIndex);
                Iterator<String> keys = rObject.keys();
                while (keys.hasNext()) {
                    String keyValue = keys.next();
                    String value = rObject.getString(keyValue);
                    //First set will occupy labelView[0] and valueView[0]
                    labelView[i].setText(keyValue.trim());
                    valueView[i].setText(value.trim());
                }
            }
            sectionArray = resultJson.getJSONArray("Contact Details");
            // Slot i and itemIndex advance together, so slot 14 takes entry 0 of "Contact
            // Details"; the section must have at least 3 entries to fill slots 14-16.
            for (int i = 14, itemIndex = 0; i < 17; i++, itemIndex++) {
                JSONObject rObject = sectionArray.getJSONObject(itemIndex);
                Iterator<String> keys = rObject.keys();
                while (keys.hasNext()) {
                    String keyValue = keys.next();
                    String value = rObject.getString(keyValue);
                    labelView[i].setText(keyValue.trim());
                    valueView[i].setText(value.trim());
                }
            }
            sectionArray = resultJson.getJSONArray("Bank Details");
            // "Bank Details" fills slots 17-20 from its first 4 entries; changing this range means
            // shifting the start of every later section.
            for (int i = 17, itemIndex = 0; i < 21; i++, itemIndex++) {
                JSONObject rObject = sectionArray.getJSONObject(itemIndex);
                Iterator<String> keys = rObject.keys();
                while (keys.hasNext()) {
                    String keyValue = keys.next();
                    String value = rObject.getString(keyValue);
                    labelView[i].setText(keyValue.trim());
                    valueView[i].setText(value.trim());
                }
                // valueView17 and valueView18 sit at array slots 16 and 17, the last contact slot
                // and the first bank slot; the calls repeat on every pass but set the same gravity
                // each time.
                valueView17.setGravity(Gravity.LEFT);
                valueView18.setGravity(Gravity.LEFT);
            }
            sectionArray = resultJson.getJSONArray("Exchanges");
            // "Exchanges" contributes exactly one entry, into slot 21.
            for (int i = 21, itemIndex = 0; i < 22; i++, itemIndex++) {
                JSONObject rObject = sectionArray.getJSONObject(itemIndex);
                Iterator<String> keys = rObject.keys();
                while (keys.hasNext()) {
                    String keyValue = keys.next();
                    String value = rObject.getString(keyValue);
                    labelView[i].setText(keyValue.trim());
                    valueView[i].setText(value.trim());
                }
            }
            sectionArray = resultJson.getJSONArray("Depository Details");
            // "Depository Details" fills slots 22-24 from its first 3 entries.
            for (int i = 22, itemIndex = 0; i < 25; i++, itemIndex++) {
                JSONObject rObject = sectionArray.getJSONObject(itemIndex);
                Iterator<String> keys = rObject.keys();
                while (keys.hasNext()) {
                    String keyValue = keys.next();
                    String value = rObject.getString(keyValue);
                    labelView[i].setText(keyValue.trim());
                    valueView[i].setText(value.trim());
                }
            }
            sectionArray = resultJson.getJSONArray("Your Contact Center");
            // "Your Contact Center" fills the last slots, 25-31, from its first 7 entries; the
            // ranges across all sections add up to the 32 view pairs, so adding a row needs both a
            // new layout id and a new end bound here.
            for (int i = 25, itemIndex = 0; i < 32; i++, itemIndex++) {
                JSONObject rObject = sectionArray.getJSONObject(itemIndex);
                Iterator<String> keys = rObject.keys();
                while (keys.hasNext()) {
                    String keyValue = keys.next();
                    String value = rObject.getString(keyValue);
                    labelView[i].setText(keyValue.trim());
                    valueView[i].setText(value.trim());
                }
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return MainActivity.profileView;
    }
}

/**
 * Fragment that builds a two-part table from the JSON in MainActivity.tableResponse: one
 * header row from "columns", then one row per entry in "result". It also keeps the two
 * ObservableScrollView instances scrolled together.
 */
public static class TableView extends Fragment implements OnScrollChangedListener {
        
    	JSONObject resultJson;
    	JSONArray resultsArray, columnsArray;
    	String[] rowValues, columnNames;
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // The inflated view is stored in a shared static, so the last fragment to run
            // onCreateView owns MainActivity.profileView and the other statics set below.
            MainActivity.profileView = inflater.inflate(R.layout.table_fragment_one, container, false);
            setRetainInstance(true);
            MainActivity.titleView = (TextView) MainActivity.profileView.findViewById(R.id.userinfo);
            MainActivity.titleView.setText("User ID : " + PreferencesHelper.getString2(MainActivity.appContext, "userId") + "\nAccount ID : " + PreferencesHelper.getString2(MainActivity.appContext, "accountType"));
            
            // The key has the form "<selectedRequest>~<accountType>~<userId>", for example
            // "GetPCR~A1~u42".
            MainActivity.requestKey = 
        			MainActivity.selectedRequest + "~" + 
        			PreferencesHelper.getString2(MainActivity.appContext, "accountType") + "~" + 
        			PreferencesHelper.getString2(MainActivity.appContext, "userId");
      
            TableLayout requestsLayout = (TableLayout) MainActivity.profileView.findViewById(R.id.tablelayout1);
            TableLayout inputsLayout = (TableLayout) MainActivity.profileView.findViewById(R.id.tablelayout2);
            
            MainActivity.leftScroll = (ObservableScrollView) MainActivity.profileView.findViewById(R.id.stoptable);
            MainActivity.rightScroll = (ObservableScrollView) MainActivity.profileView.findViewById(R.id.timetable);
            MainActivity.leftScroll.setScrollViewListener(this);
            MainActivity.rightScroll.setScrollViewListener(this);
            
            // The lists are rebuilt on every view creation, so rows from an earlier table never
            // carry over into this one.
            MainActivity.requestNamesList = new ArrayList<String>();
            MainActivity.requestValuesList = new ArrayList<String>();
            MainActivity.requestInputsList = new ArrayList<String>();
            
            MainActivity.headerView = (TextView) MainActivity.profileView.findViewById(R.id.tv3);
            ArrayList<String> requestsHeaderNames = new ArrayList<String>();

            try {
            	// A null tableResponse reaches the NullPointerException branch. Malformed JSON,
            	// or a column without its numbered key, only hides the progress indicator and
            	// leaves columnNames null, and the next step then shows the alert.
            	resultJson = new JSONObject(MainActivity.tableResponse);
            	columnsArray = new JSONArray();
            	columnsArray = resultJson.getJSONArray("columns");
            	columnNames = new String[columnsArray.length()];
            	for (int i = 0; i < columnsArray.length(); i++) {
            		// Each column object holds its name under a key numbered from 1, so index 0
            		// reads "column1" and index 2 reads "column3".
            		columnNames[i] = columnsArray.getJSONObject(i).getString("column"+(i+1));
				}
			} catch (final JSONException e) {
				columnNames = null;
				MainActivity.hideProgress();
			} catch (final NullPointerException e) {
				MainActivity.hideProgress();
		    	if (MainActivity.alertDialog == null || !MainActivity.alertDialog.isShowing()) {
		    		MainActivity.inputsDisabled = true;
		    		MainActivity.alertDialog = MainActivity.alertBuilder.setMessage("No data available for selected parameters")
					.setPositiveButton("Close", MainActivity.closeListener)
					.show();
		    	}
			}
			
            try {
            	// Collections.addAll throws NullPointerException when columnNames is null, so the
            	// catch below covers the case where column parsing failed.
            	Collections.addAll(MainActivity.requestValuesList, columnNames);
            } catch (final NullPointerException e) {
            	MainActivity.hideProgress();
    			if (MainActivity.alertDialog == null || !MainActivity.alertDialog.isShowing()) {
    				MainActivity.inputsDisabled = true;
    				MainActivity.alertDialog = MainActivity.alertBuilder.setMessage("No data available for selected parameters")
    				.setPositiveButton("Close", MainActivity.closeListener)
    				.show();
    			}
    		}
            
            TableRow row = new TableRow(MainActivity.appContext);
            // Each header cell is followed by a 1px divider, so the row holds 2 * n children for n
            // columns. The body rows use the same layout so their columns line up with the header.
            for (int i = 0; i < MainActivity.requestValuesList.size(); i++) {
            	MainActivity.scrollingSubtitle = new ScrollingTextView(MainActivity.appContext);
            	MainActivity.scrollingSubtitle.setText(MainActivity.requestValuesList.get(i).trim()); 
            	MainActivity.scrollingSubtitle.setTextColor(Color.WHITE);
            	MainActivity.scrollingSubtitle.setPadding(10, 10, 10, 10);
            	MainActivity.scrollingSubtitle.setGravity(Gravity.CENTER);
            	MainActivity.scrollingSubtitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            	// A repeat limit of -1 makes the marquee loop without end. The marquee only
            	// scrolls while the view is focused, which is why it is made focusable.
            	MainActivity.scrollingSubtitle.setMarqueeRepeatLimit(-1);
            	MainActivity.scrollingSubtitle.setFocusable(true);
            	MainActivity.scrollingSubtitle.setFocusableInTouchMode(true);
            	MainActivity.scrollingSubtitle.setHorizontallyScrolling(true);
            	MainActivity.scrollingSubtitle.setBackgroundResource(R.drawable.table_header_bg);
            	row.addView(MainActivity.scrollingSubtitle);
            	
            	requestsHeaderNames.add(MainActivity.requestValuesList.get(i));
            	
            	View divider = new View(MainActivity.appContext);
            	divider.setLayoutParams(new TableRow.LayoutParams(1, TableRow.LayoutParams.MATCH_PARENT));
            	divider.setBackgroundColor(Color.parseColor("#154668"));
            	row.addView(divider);
            }

            // The header row and the body rows are both added to requestsLayout. inputsLayout is
            // looked up but never filled.
            requestsLayout.addView(row);
            
            try {
	            resultsArray = new JSONArray();
	            resultsArray = resultJson.getJSONArray("result");
	            rowValues = new String[resultsArray.length()];
	            for(int i=0;i<rowValues.length;i++){
	            	// Each result object is stored back as a JSON string and parsed again per row
	            	// below.
	            	rowValues[i] = resultsArray.getJSONObject(i).toString();
	            }
            } catch (final JSONException | NullPointerException e2) {
                MainActivity.hideProgress();
            }
            
            try {
            	// If "result" could not be read, rowValues is null or left over from earlier, and
            	// a null makes this call throw. The catch shows the alert, unless one is already
            	// up, without hiding the progress indicator.
            	Collections.addAll(MainActivity.requestInputsList, rowValues);
			} catch (final NullPointerException e) {
    			if (MainActivity.alertDialog == null || !MainActivity.alertDialog.isShowing()) {
    				MainActivity.inputsDisabled = true;
				MainActivity.alertDialog = MainActivity.alertBuilder.setMessage("No data available for selected parameters")
				.setPositiveButton("Close", MainActivity.closeListener)
				.show();
    			}
			}
            
            JSONObject tableValuesObject = null;
            String actualValue = "";
            // One TableRow is built per result. Cells are looked up by header name, so the cell
            // order always follows the column order.
            for (int j = 0; j < MainActivity.requestInputsList.size(); j++) {
            	
            	TableRow inputsRow = new TableRow(MainActivity.appContext);

            	try {
					// If parsing fails, tableValuesObject keeps the previous row's object, and
					// that row's values are shown again.
					tableValuesObject = new JSONObject(MainActivity.requestInputsList.get(j));
				} catch (final JSONException e1) {
					e1.printStackTrace();
				}
            	
            	// The GetPCR branch matches the general branch, except that it also right-aligns
            	// the third column (i == 2) whatever the cell holds.
            	if (MainActivity.selectedRequest.equalsIgnoreCase("GetPCR")) {
            		for (int i = 0; i < MainActivity.requestValuesList.size(); i++) {
                    	MainActivity.scrollingTitle = new ScrollingTextView(MainActivity.appContext);
                    	
                    	MainActivity.scrollingTitle.setGravity(Gravity.LEFT);
                    	MainActivity.scrollingTitle.setTextColor(Color.BLACK);
                        MainActivity.scrollingTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        MainActivity.scrollingTitle.setMarqueeRepeatLimit(-1);
                        MainActivity.scrollingTitle.setFocusable(true);
                        MainActivity.scrollingTitle.setFocusableInTouchMode(true);
                        MainActivity.scrollingTitle.setHorizontallyScrolling(true);

            			String oldString = MainActivity.requestValuesList.get(i).trim();
            			try {
    			        	actualValue = "";
    			        	// The lookup is retried with spaces removed. For example, header "Net
    			        	// Qty" falls back to key "NetQty". If both lookups fail, actualValue
    			        	// stays "".
    			        	actualValue = tableValuesObject.getString(oldString);
    			        } catch (final JSONException e) {
    			            e.printStackTrace(); 				        
    				        if (actualValue == "") {
    							// Retry the lookup with the spaces removed from the column name
    							String replacedString = oldString.replace(" ", "");
    							try {
            			        	actualValue = tableValuesObject.getString(replacedString);
            			        } catch (final JSONException e1) {
            			            e1.printStackTrace();				            
            				    }
    				        }
    				    }

            			// These flags classify the text. integerValue means any numeric form, and
            			// decimalValue means it parsed as a double or float but not as an int. For
            			// example, "12" sets integer only, while "12.5" sets both.
            			int integerValue = 0, decimalValue = 0;
            			try {
            			    Integer.parseInt(actualValue);
            			    integerValue = 1;
            			} catch (NumberFormatException e) {
            			    try {
            			        Double.parseDouble(actualValue);
            			        decimalValue = 1;
            			        integerValue = 1;
            			    } catch (NumberFormatException e2) {
            			    	try {
            			    		Float.parseFloat(actualValue);
            			        	decimalValue = 1;
            			        	integerValue = 1;
            			    	} catch (NumberFormatException e3) {
            			    		try {
                			    		Long.parseLong(actualValue);
                			    		integerValue = 1;
                			    	} catch (NumberFormatException e4) {
                			            // not a number
                			    	}
            			    	}
            			    }
            			}

            			// This adds to requestsHeaderNames once per cell, so the list grows by a
            			// full column set for every row.
            			requestsHeaderNames.add(MainActivity.requestValuesList.get(i));
            			// Decimal values are shown with two places, so "3.14159" displays as
            			// "3.14". String.format uses the default locale, so the decimal separator
            			// can be a comma.
            			if (decimalValue == 1) {
            				double doubleValue = 0.0;
            				float floatValue = 0.0f;
            				int doubleFound = 0, floatFound = 0;
            				try {
            				    doubleValue = Double.parseDouble(actualValue);
            				    doubleFound = 1;
            				} catch (NumberFormatException e2) {
            				    try {
            				        floatValue = Float.parseFloat(actualValue);
            				        floatFound = 1;
            				    } catch (NumberFormatException e5) {}
            				}
            				if (doubleFound == 1) {
            					MainActivity.scrollingTitle.setText(String.format("%.2f", doubleValue));
            				} else if (floatFound == 1) {
            					MainActivity.scrollingTitle.setText(String.format("%.2f", floatValue));
            				}
            			} else if (!actualValue.equalsIgnoreCase("null")) {
            				MainActivity.scrollingTitle.setText(actualValue.trim());
            			} else {
            				MainActivity.scrollingTitle.setText("");
            			}
            			// Numeric cells are right-aligned, except in the first column, which stays
            			// left-aligned.
            			if (integerValue == 1 && i != 0 ) {
                        	MainActivity.scrollingTitle.setGravity(Gravity.RIGHT);
            			}
            			if (i == 2) {
            				MainActivity.scrollingTitle.setGravity(Gravity.RIGHT);
            			}

                        MainActivity.scrollingTitle.setPadding(10, 10, 10, 10);

                        // Rows alternate shading, with even rows light grey and odd rows white.
                        if ( j % 2 == 0) {
                        	MainActivity.scrollingTitle.setBackgroundColor(Color.parseColor("#eeeeee"));
	                    } else {
	                    	MainActivity.scrollingTitle.setBackgroundColor(Color.parseColor("#FFFFFf"));
	                    }

                        inputsRow.addView(MainActivity.scrollingTitle);
                        
                        View divider = new View(MainActivity.appContext);
                    	divider.setLayoutParams(new TableRow.LayoutParams(1, TableRow.LayoutParams.MATCH_PARENT));
                    	divider.setBackgroundColor(Color.parseColor("#154668"));
                    	inputsRow.addView(divider);
                
            		}

                    for (int temp = 5; temp < MainActivity.requestValuesList.size(); temp++) {
                    	
                    }
            		
            	} else {
            		for (int i = 0; i < MainActivity.requestValuesList.size(); i++) {
                    	MainActivity.scrollingTitle = new ScrollingTextView(MainActivity.appContext);
                    	
                    	MainActivity.scrollingTitle.setGravity(Gravity.LEFT);
                    	MainActivity.scrollingTitle.setTextColor(Color.BLACK);
                        MainActivity.scrollingTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        MainActivity.scrollingTitle.setMarqueeRepeatLimit(-1);
                        MainActivity.scrollingTitle.setFocusable(true);
                        MainActivity.scrollingTitle.setFocusableInTouchMode(true);
                        MainActivity.scrollingTitle.setHorizontallyScrolling(true);

            			// The lookup and the number formatting below are the same as in the GetPCR
            			// branch, without the third-column alignment rule.
            			String oldString = MainActivity.requestValuesList.get(i).trim();
            			try {
    			        	actualValue = "";
    			        	actualValue = tableValuesObject.getString(oldString);
    			        } catch (final JSONException e) {
    			            e.printStackTrace(); 				        
    				        if (actualValue == "") {
    							// Retry the lookup with the spaces removed from the column name
    							String replacedString = oldString.replace(" ", "");
    							try {
            			        	actualValue = tableValuesObject.getString(replacedString);
            			        } catch (final JSONException e1) {
            			            e1.printStackTrace();				            
            				    }
    				        }
    				    }

            			int integerValue = 0, decimalValue = 0;
            			try {
            			    Integer.parseInt(actualValue);
            			    integerValue = 1;
            			} catch (NumberFormatException e) {
            			    try {
            			        Double.parseDouble(actualValue);
            			        decimalValue = 1;
            			        integerValue = 1;
            			    } catch (NumberFormatException e2) {
            			    	try {
            			    		Float.parseFloat(actualValue);
            			        	decimalValue = 1;
            			        	integerValue = 1;
            			    	} catch (NumberFormatException e3) {
            			    		try {
                			    		Long.parseLong(actualValue);
                			    		integerValue = 1;
                			    	} catch (NumberFormatException e4) {
                			            // not a number
                			    	}
            			    	}
            			    }
            			}

            			requestsHeaderNames.add(MainActivity.requestValuesList.get(i));
            			if (decimalValue == 1) {
            				double doubleValue = 0.0;
            				float floatValue = 0.0f;
            				int doubleFound = 0, floatFound = 0;
            				try {
            				    doubleValue = Double.parseDouble(actualValue);
            				    doubleFound = 1;
            				} catch (NumberFormatException e2) {
            				    try {
            				        floatValue = Float.parseFloat(actualValue);
            				        floatFound = 1;
            				    } catch (NumberFormatException e5) {}
            				}
            				if (doubleFound == 1) {
            					MainActivity.scrollingTitle.setText(String.format("%.2f", doubleValue));
            				} else if (floatFound == 1) {
            					MainActivity.scrollingTitle.setText(String.format("%.2f", floatValue));
            				}
            			} else if (!actualValue.equalsIgnoreCase("null")) {
            				MainActivity.scrollingTitle.setText(actualValue.trim());
            			} else {
            				MainActivity.scrollingTitle.setText("");
            			}
            			if (integerValue == 1 && i != 0 ) {
                        	MainActivity.scrollingTitle.setGravity(Gravity.RIGHT);
            			}

                        MainActivity.scrollingTitle.setPadding(10, 10, 10, 10);

                        if ( j % 2 == 0) {
                        	MainActivity.scrollingTitle.setBackgroundColor(Color.parseColor("#eeeeee"));
	                    } else {
	                    	MainActivity.scrollingTitle.setBackgroundColor(Color.parseColor("#FFFFFf"));
	                    }

                        inputsRow.addView(MainActivity.scrollingTitle);
                        
                        View divider = new View(MainActivity.appContext);
                    	divider.setLayoutParams(new TableRow.LayoutParams(1, TableRow.LayoutParams.MATCH_PARENT));
                    	divider.setBackgroundColor(Color.parseColor("#154668"));
                    	inputsRow.addView(divider);
                
            		}
            	}

            	requestsLayout.addView(inputsRow);
            }
            // The same header view was already looked up at the start of the method. Here it is
            // given the request title.
            MainActivity.headerView = (TextView) MainActivity.profileView.findViewById(R.id.tv3);
            MainActivity.headerView.setText(MainActivity.selectedRequestTitle);

			return MainActivity.profileView;
		}
		
		// Keeps the two horizontal scroll views scrolled to the same position
		@Override
		public void onScrollChanged(ObservableScrollView scrollView,
				int x, int y, int oldx, int oldy) {

			// Scrolling either view scrolls the other to the same offset. The identity checks mean
			// an unrelated view is ignored.
			if (scrollView == MainActivity.leftScroll) {
				MainActivity.rightScroll.scrollTo(x, y);
			} else if (scrollView == MainActivity.rightScroll) {
				MainActivity.leftScroll.scrollTo(x, y);
			}

		}

	}

/**
 * Form fragment for entering a new address across four lines. The click handling lives in
 * ChangeAddressClickListener, which receives this fragment.
 */
public static class changeAddress extends Fragment {
		
		String addressLine1 = "", addressLine2 = "", addressLine3 = "", addressLine4 = "";
		TextView errorView;
		Boolean submitted = false;
		
		/**
		 * The framework needs a no-argument constructor to recreate the fragment. Creating it this
		 * way does not set the selected request statics.
		 */
		public changeAddress() {}
		
		/**
		 * The constructor writes the request name and title into MainActivity statics, so it
		 * changes shared state as soon as the fragment is constructed, before it is shown.
		 */
		public changeAddress(String selectedRequestVal, String selectedRequestTitleVal) {
			MainActivity.selectedRequest = selectedRequestVal;
			MainActivity.selectedRequestTitle = selectedRequestTitleVal;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			MainActivity.profileView = inflater.inflate(R.layout.change_address, container, false);
   
			setRetainInstance(true);

			MainActivity.titleView = (TextView) MainActivity.profileView.findViewById(R.id.userinfo);
			errorView = (TextView) MainActivity.profileView.findViewById(R.id.pytReqError);
			MainActivity.titleView.setText("User ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "userId") + "\nAccount ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType"));

			MainActivity.actionButton = (Button) MainActivity.profileView.findViewById(R.id.submitParams2);
			
			// The four address lines reuse the shared amount, quantity, price and remarks input
			// statics. Listeners that read those fields get the address lines.
			MainActivity.addressLine1Input = (EditText) MainActivity.profileView.findViewById(R.id.addline1);
			MainActivity.addressLine2Input = (EditText) MainActivity.profileView.findViewById(R.id.addline2);
			MainActivity.addressLine3Input = (EditText) MainActivity.profileView.findViewById(R.id.addline3);
			MainActivity.addressLine4Input = (EditText) MainActivity.profileView.findViewById(R.id.addline4);
	
			MainActivity.actionButton.setOnClickListener(new ChangeAddressClickListener(this));
			
			MainActivity.headerView = (TextView) MainActivity.profileView.findViewById(R.id.tv10);
			MainActivity.headerView.setText(MainActivity.selectedRequestTitle);
			
			return MainActivity.profileView;
		}
	}

/**
 * Form fragment for two contact entries. The click handling lives in ChangeContactClickListener.
 */
public static class changeContact extends Fragment {
		
		String contact1 = "", contact2 = "";
		
		TextView errorView;
		Boolean submitted = false;
		
		public changeContact() {}
		
		/**
		 * This constructor sets the shared request name and title when the fragment is created.
		 * The no-argument constructor leaves them untouched.
		 */
		public changeContact(String selectedRequestVal, String selectedRequestTitleVal) {
			MainActivity.selectedRequest = selectedRequestVal;
			MainActivity.selectedRequestTitle = selectedRequestTitleVal;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			MainActivity.profileView = inflater.inflate(R.layout.change_contact, container, false);

			setRetainInstance(true);

			MainActivity.titleView = (TextView) MainActivity.profileView.findViewById(R.id.userinfo);
			errorView = (TextView) MainActivity.profileView.findViewById(R.id.pytReqError);
			MainActivity.actionButton = (Button) MainActivity.profileView.findViewById(R.id.submitParams2);
			MainActivity.titleView.setText("User ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "userId") + "\nAccount ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType"));
			
			// The contact fields are stored in the shared search and date input statics, so code
			// reading those statics gets the contact values.
			MainActivity.mobileInput = (EditText) MainActivity.profileView.findViewById(R.id.contact1);
			MainActivity.phoneInput = (EditText) MainActivity.profileView.findViewById(R.id.contact2);

			MainActivity.actionButton.setOnClickListener(new ChangeContactClickListener(this));
			
			MainActivity.headerView = (TextView) MainActivity.profileView.findViewById(R.id.tv10);
			MainActivity.headerView.setText(MainActivity.selectedRequestTitle);
			
			return MainActivity.profileView;
		}
	}

/**
 * Form fragment for changing the password: the old password plus the new one entered twice.
 */
public static class changePassword extends Fragment {
		
		String oldPassword, newPassword1, newPassword2;
		TextView errorView;
		Boolean submitted = false;
		
		public changePassword() {}
		
		public changePassword(String selectedRequestVal, String selectedRequestTitleVal) {
			MainActivity.selectedRequest = selectedRequestVal;
			MainActivity.selectedRequestTitle = selectedRequestTitleVal;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			MainActivity.profileView = inflater.inflate(R.layout.input_screen_fragment_three, container, false);

			setRetainInstance(true);

			MainActivity.titleView = (TextView) MainActivity.profileView.findViewById(R.id.userinfo);
			errorView = (TextView) MainActivity.profileView.findViewById(R.id.pytReqError);
			MainActivity.titleView.setText("User ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "userId") + "\nAccount ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType"));
			
			MainActivity.requestKey = "";
			// The key has the form "<selectedRequest>~<accountType>~<userId>", the same format the
			// table screen uses.
			MainActivity.requestKey = 
        			MainActivity.selectedRequest + "~" + 
        			PreferencesHelper.getString2(MainActivity.currentActivity, "accountType") + "~" + 
        			PreferencesHelper.getString2(MainActivity.currentActivity, "userId");
			
			// appContext is pointed at the current activity, replacing whatever an earlier screen
			// had stored there.
			MainActivity.appContext = MainActivity.currentActivity;
			MainActivity.actionButton = (Button) MainActivity.profileView.findViewById(R.id.submitParams2);

			// The old password, the new password and its confirmation go into the shared password
			// statics.
			MainActivity.oldPasswordInput = (EditText) MainActivity.profileView.findViewById(R.id.oldpw);
			MainActivity.newPasswordInput = (EditText) MainActivity.profileView.findViewById(R.id.newpw1);
			MainActivity.confirmPasswordInput = (EditText) MainActivity.profileView.findViewById(R.id.newpw2);

			MainActivity.actionButton.setOnClickListener(new ChangePasswordClickListener(this));
			
			MainActivity.headerView = (TextView) MainActivity.profileView.findViewById(R.id.tv10);
			MainActivity.headerView.setText(MainActivity.selectedRequestTitle);
			
			return MainActivity.profileView;
		}
	}
}
