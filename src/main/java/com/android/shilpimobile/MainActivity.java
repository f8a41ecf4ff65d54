/*
 * Runs the app's main screen: a navigation drawer lists server requests, filtered by permission
 * flags kept in preferences, and each pick puts a fragment into content_frame. A request with no
 * inputs is fetched at once by a ServerRequestTask. A request with inputs opens a form fragment,
 * while History and the profile get their own fragments. The selected request, its key, the
 * options menu, the shared dialogs and the background tasks live in static fields that other
 * classes can reach and that outlast any one instance. onSaveInstanceState and onCreate carry the
 * selection across recreation, and onPause cancels running tasks.
 */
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

/**
 * Most state is static, so it outlives each instance. onCreate points appContext and
 * currentActivity at the new instance and drops the old progressDialog. optionsMenu stays null
 * until onPrepareOptionsMenu first runs, and every getItem(1) call here relies on it being set.
 */
public class MainActivity extends Activity {

	/**
	 * Drawer position of the last request started through selectRequest. A fresh onCreate sets it
	 * to 1; going back from a stock transfer sets it to 0.
	 */
	public static int selectedIndex;
	/**
	 * Last response kept for recreation under "API_RESPONSE_STRING". It is passed back to
	 * showProfile when leaving the profile's bank or DP screens.
	 */
	public static String apiResponse;
	public static SimpleAdapter requestAdapter;
	public static String paymentAmountText;
	public static ArrayList<String> requestNamesList;
	public static ArrayList<String> tableColumns;
	public static ArrayList<String> tableRows;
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
	/**
	 * Task started by the scrip dialog's Proceed path. onPause cancels it if it is still running
	 * and moves the screen state back to the stock transfer list.
	 */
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
	/**
	 * Instance that static helpers such as showScripDialog and showProfile use for inflating views
	 * and for fragment transactions.
	 */
	static Activity currentActivity;
	/**
	 * refreshTask, profileTask and contractTask are only referenced here so that onPause can
	 * cancel them while they run.
	 */
	public static ContractNoteTask refreshTask;
	static DataLoadTask profileTask;
	static DataLoadTask contractTask;
	/**
	 * Display rotation captured in onCreate. onPause compares the current rotation against it and
	 * cancels tasks only when the two match.
	 */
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
	/**
	 * Flags from the "PRMARR" preference, split on '#'. Index 0 enables the profile link, indexes
	 * 1 to 6 gate child drawer entries, and indexes 6 to 19 gate group entries, so up to 20
	 * entries can be read.
	 */
	static String[] permissionFlags;
	public static TextView headerView;
	public static ListView listView;
	public static ArrayList<HashMap<String, String>> accountRows;
	public static ArrayList<HashMap<String, String>> scripRows;
	public static JSONObject responseObject;
	public static JSONArray responseArray;
	/**
	 * Built by the scrip dialog as scripCode#clientCode#quantity| and sent as the first task
	 * parameter in place of a request key.
	 */
	static String stockTransferParams;
	/**
	 * stockTransferResponse and stockTransferKey are copied into apiResponse and requestKey when
	 * an interrupted stock transfer is rolled back in onPause or onSaveInstanceState.
	 */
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
	/**
	 * Only index 0 is written in this class, and it always receives the current requestKey.
	 */
	public static String[] requestParams = new String[2];
	/**
	 * Key in the form name~accountType~userId. For example, request "GetFinBalance", account type
	 * "T" and user "U1" give "GetFinBalance~T~U1".
	 */
	public static String requestKey = "";
	public static boolean isReply=false;
	public static String selectedDate = " ";
	public static String nameColumn = "";
	public static String responseType = "";
	public static String searchValue = "";
	public static ScrollingTextView bodyCell = null;
	public static ScrollingTextView headerCell = null;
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

	/**
	 * Maps from a request name to a drawer index. restoreSelection scans them, and onCreate takes
	 * them from AccountRowsHolder when it holds rows.
	 */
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
	 * Records the request in the static selection fields and builds requestKey from the stored
	 * account type and user id. It then fetches at once when there are no inputs or opens the form
	 * fragment when there are. Either way it marks requestIndex in the drawer and closes the
	 * drawer.
	 */
	void startRequest(int requestIndex, String requestName, String requestTitle, Boolean hasInput) {

		MainActivity.selectedRequest = requestName;
		MainActivity.selectedRequestTitle = requestTitle;
		MainActivity.requestInput = hasInput;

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
				// alertBuilder is shared, created once in onCreate. Each use sets the message,
				// title and positive button again before show(), which builds and shows a new
				// dialog from the builder.
				alertDialog = alertBuilder.create();
				alertBuilder.setMessage("Data connection not available!").setPositiveButton("Close", closeListener).setTitle("No Data Connection").show();
			}

		} else {
			showInputsView(MainActivity.selectedRequest, MainActivity.selectedRequestTitle, MainActivity.requestInput);
		}

		// The drawer selection moves even when the fetch was skipped for lack of a connection.
		drawerList.setSelection(requestIndex);
		drawerList.setItemChecked(requestIndex, true);

		drawerLayout.closeDrawer(drawerContainer);
	}

	/**
	 * Shows a confirmation dialog for moving part of one holding. The rows come from scripObject
	 * and are shown through TwoItemAdapter under the keys "First" and "Second". It inflates
	 * through currentActivity, so onCreate must have run.
	 */
	static void showScripDialog(Context context, JSONObject scripObject) {

		// A new list on each call, so rows from an earlier scrip never appear.
		scripRows = new ArrayList<HashMap<String, String>>();
		LayoutInflater layoutInflater = currentActivity.getLayoutInflater();
		View inputsView = layoutInflater.inflate(R.layout.text_inpu_password,null);
		final EditText stkTrToEditText = (EditText) inputsView.findViewById(R.id.ST_TR);
		stkTrToEditText.setGravity(Gravity.RIGHT);
		ListView stkTrListView = (ListView) inputsView.findViewById(R.id.listView3);
		final TextView errTextView = (TextView) inputsView.findViewById(R.id.stkerror);

		// The name is read under "Scrip Name" first and, on a JSONException, under "ScripName".
		// When both keys are missing, no row is added and the static scripName keeps its earlier
		// value.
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
		
		// The code follows the same two-key fallback, "Scrip Cd" then "ScripCd". scripCode feeds
		// stockTransferParams, so a missing code leaves the previous scrip's code in place.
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
		
		// ISIN and holding have no fallback key; a missing key just drops that row from the list.
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("First", "ISIN");
			hashMap.put("Second", scripObject.getString("ISIN"));
			scripRows.add(hashMap);

		} catch (JSONException e) {
			e.printStackTrace();
		}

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

				stockTransferParams = 
						scripCode+"#"
								+clientCode+"#"
								+stkTrToEditText.getText().toString()+"|";	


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


		// The dialog cannot be dismissed with back or an outside touch; only Proceed or Cancel
		// closes it. ProceedClickListener receives the quantity field, the scrip object and the
		// context.
		final AlertDialog dialog = new AlertDialog.Builder(context)
		.setPositiveButton("Proceed", new ProceedClickListener(stkTrToEditText, scripObject, context))
		.setCancelable(false).setView(inputsView)
		.setNegativeButton("Cancel", new StockTransferDialogListener()).create();

		// Enables "Proceed" only for a positive quantity not above the holding
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				try {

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
		// QuantityTextWatcher receives the quantity field, the error view, the scrip object and
		// the dialog, so it can change the button and the message as the user types.
		stkTrToEditText.addTextChangedListener(new QuantityTextWatcher(stkTrToEditText, errTextView, scripObject, dialog));

		// AlertDialog creates its buttons during show(), so getButton returns null before this
		// call. Proceed therefore starts disabled only after the dialog is visible.
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

	}

	/**
	 * Reads the active network through appContext. No active network gives null, which counts as
	 * unavailable, as does a network that is present but not connected.
	 */
	public static boolean isNetworkAvailable() {
		NetworkInfo networkInfo = ((ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return (networkInfo != null) && (networkInfo.isConnected());
	}

	/**
	 * Opens a GET connection only to read its status code, for example 200 or 404; the body is
	 * never read. A malformed URL or a network failure surfaces as an IOException to the caller.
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

			// The dialog is created once per instance and reused. Only its message and flags are
			// set again on each call.
			if (progressDialog == null){
				progressDialog = new ProgressDialog(appContext);
			}

			progressDialog.setMessage(fetchingMessage);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);

			// Skips show() while the Activity is finishing, so no window is added to a closing
			// Activity.
			if(!((Activity) appContext).isFinishing())
			{
				progressDialog.show();
			}
		} 
		
		catch (Exception e) {
			// Any failure, including a ClassCastException when appContext is not an Activity, is
			// printed and shown as a long toast instead of being thrown to the caller.
			e.getMessage();
			System.out.println("eeerrrrrrooooooooooooooorrrrrrrrrrrr"+e);
			 Toast.makeText(appContext, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Repeats startRequest's steps. The refresh handler calls it with index 0 to reopen the first
	 * child request after leaving a stock transfer.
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
	static void executeTask(DataLoadTask task) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
	}

	public static void hideProgress() {

		// Does nothing before showProgress has created a dialog. The dialog object is kept, so the
		// next showProgress reuses it.
		if (progressDialog != null) {

			progressDialog.dismiss();
		}
	}

	/**
	 * Builds the drawer from three string arrays. Each entry of layoutsList and layoutsReqList is
	 * "number,name,title,input" (the child list adds isHeader). A counter starts at 6 for groups
	 * and at 1 for children. An entry whose number equals the counter is kept only when that
	 * permission flag is "Y", and the counter then moves up by one. Entries whose number differs
	 * are always kept.
	 */
	private void buildDrawerItems() {

		groupTitles = new ArrayList<String>();

		// requestList is read in step with layoutItems by position, so R.array.views must hold at
		// least as many titles as layoutsList has entries.
		layoutItems = getResources().getStringArray(R.array.layoutsList);

		String[] requestList = getResources().getStringArray(R.array.views);
		String requests = "";
		int permissionCount = 6;

		// Trace: with entries numbered 6, 7 and 0, and flags[6]="Y" and flags[7]="N", the first is
		// kept and the counter becomes 7. The second is dropped and the counter becomes 8. The
		// third (0 ≠ 8) is kept. The counter only advances on a match, so gated entries must
		// appear in ascending order.
		for (int requestCount = 0; requestCount < layoutItems.length; requestCount++) {

			String request = layoutItems[requestCount];

			String[] requestParam = request.split(",");

			// Once the counter passes 19, every remaining entry is kept without a flag check.
			if (permissionCount <= 19) {

				if (permissionCount == Integer.parseInt(requestParam[0])) {
					if (permissionFlags[permissionCount].contentEquals("Y")) {

						if (requests.equalsIgnoreCase("")) {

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

		// Titles are joined with commas and split again, so a title containing a comma becomes two
		// groups. When every entry is dropped, the split yields one empty title.
		List<String> grpList = Arrays.asList(requests.split(","));

		groupTitles = grpList;

		// A second pass applies the same rule to the same array, so position i in drawerAdapter
		// matches group title i; selectRequest relies on that.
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
						// An entry with fewer than four comma fields throws
						// ArrayIndexOutOfBoundsException here.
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

		// Child entries use the same scheme, but with flags 1 to 6 and titles from res_views.
		childItems = new HashMap<String, List<String>>();

		List<HashMap<String, String>> childPreferences = new ArrayList<HashMap<String, String>>();

		String[] resViewsList = getResources().getStringArray(R.array.res_views);

		String resViews = "";

		layoutItems = getResources().getStringArray(R.array.layoutsReqList);

		int reqVal = 1;

		// The loop is bounded by res_views but indexes layoutsReqList, so layoutsReqList must be
		// at least as long.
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

		// Builds the maps behind requestAdapter with the same filter, so its positions line up
		// with the child titles in resList.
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

		requestAdapter = new SimpleAdapter(this, childRequests, R.layout.list_item,
				new String[] { "requestvalue" },
				new int[] { R.id.time_tv });

		// All child titles go under the first group only. Other group titles get no entry in
		// childItems.
		childItems.put(groupTitles.get(0).toString(), resList);

	}

	/**
	 * Reads the drawerAdapter entry at requestIndex. "History" opens the saved request list,
	 * "Requests" does nothing here, and any other name is started through startRequest, which also
	 * updates selectedIndex and the title.
	 */
	public void selectRequest(int requestIndex) {

		HashMap<String, String> resultMap = (HashMap<String, String>) drawerAdapter.getItem(requestIndex);
		
		selectedRequest = resultMap.get("requestname");
		selectedRequestTitle = resultMap.get("requestvalue");

		requestInput = Boolean.parseBoolean(resultMap.get("requestinput"));
		if (selectedRequest.equalsIgnoreCase("Requests")
				|| (selectedRequest.equalsIgnoreCase("History"))) {

			if (selectedRequest.equalsIgnoreCase("History")) {

				// An empty "requests" preference shows an alert instead of an empty History
				// screen.
				String requests = PreferencesHelper.getString2(this, "requests");

				if (!requests.equalsIgnoreCase("")) {

					Fragment fragment = new History(requests);
					Bundle args = new Bundle();
					FragmentManager fragmentManager = getFragmentManager();
					if (fragment != null) {

						// The History fragment receives the current requestKey under "params".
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
	 * popBackStack only queues a pop, so the entry count stays the same during the loop. One pop
	 * is queued for each entry present at the start. A null manager falls back to this Activity's
	 * own manager.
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

	/**
	 * Looks up the static selectedRequest in each map and reselects the stored drawer index. When
	 * several maps hold the name, selectRequest runs once per match; an empty list does nothing.
	 */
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
	 * With isTVActive, the fragment goes on the back stack under "tag" and options item 1 is
	 * shown; without it, the fragment replaces the content outright and item 1 is hidden. Drawer
	 * row 3 is checked either way.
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
	 * Setting isProfile makes onPrepareOptionsMenu hide item 1. The fragment is tagged and stacked
	 * as "profileFragment" after the back stack is cleared, so it is the only entry.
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
	 * Payment, password, address and contact requests each get their own form fragment built from
	 * the name and title. Any other request gets InputsView, which also receives the input flag.
	 * Every branch replaces content_frame without adding a back stack entry.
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
	 * Results: with inputsFlag false, "GetStockTransfer" is always true, while the other nine
	 * listed names are true unless inputsDisabled. With inputsFlag true, only "GetContractNotes"
	 * can be true, again unless inputsDisabled. Every other case is false. For example,
	 * "GetHoldingDetails", false, with inputsDisabled false gives true. requestName must not be
	 * null.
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

	/**
	 * Behaves like showHomeView but goes through currentActivity's fragment manager and leaves the
	 * drawer check alone.
	 */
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
	 * super.onBackPressed is never called, so back never pops fragments; the refresh menu item
	 * does that. The first press only sets exitPending and shows a toast, the second press while
	 * it is still set finishes, and ReturnToExitListener is posted to run 2000 ms later.
	 */
	@Override
	public void onBackPressed() {

		if(exitPending){

			finish();
		}

		else {
			exitPending = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

			new Handler().postDelayed(new ReturnToExitListener(this), 2000);
		}

	}

	/**
	 * The drawer toggle is told about each configuration change the Activity handles itself, so
	 * its indicator follows the new layout.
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

		// AccountRowsHolder.getInstance supplies the kept drawer selections checked below.
		cacheManager = AccountRowsHolder.getInstance();

		LayoutInflater inflater = LayoutInflater.from(this);
		View actionBar = inflater.inflate(R.layout.action__bar_title_view, null);

		logoName=PreferencesHelper.getString2(this, "logoName");
		// A stored logoName of "x" means the action bar keeps the Activity's own title.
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

		// Restores the static state under the same keys that onSaveInstanceState writes.
		if (savedInstanceState != null) {

			isPending = false;
			apiResponse = savedInstanceState.getString("API_RESPONSE_STRING");
			selectedRequest = savedInstanceState.getString("selectedRequest");
			selectedRequestTitle = savedInstanceState.getString("selectedRequestTitle");
			requestInput = savedInstanceState.getBoolean("reqInput");
			isProfile = savedInstanceState.getBoolean("isProfile");
			backPressed = savedInstanceState.getBoolean("backPressed");
			// isPending decides whether options item 1 is shown once onPrepareOptionsMenu runs for
			// the restored screen.
			isPending= isRequestRestricted(selectedRequest, backPressed);
			isContractNote = savedInstanceState.getBoolean("isContractNote");
			webBackPressed = savedInstanceState.getBoolean("wvbackpress");
			fromWebView = savedInstanceState.getBoolean("fromWv");
			isReply=savedInstanceState.getBoolean("isReply");
			isDialogVisible=savedInstanceState.getBoolean("isDialogVisible");

			// The "onPause" flag is set by onPause when it cancels a running stock transfer. It is
			// consumed here once, and the saved response moves into tableResponse before the
			// preference is emptied.
			if(PreferencesHelper.getBoolean2(this, "onPause")){
				PreferencesHelper.putBoolean2(this, "onPause", false);

				if(PreferencesHelper.getString2(this, "stocktransfer")!=null  && !TextUtils.isEmpty(PreferencesHelper.getString2(this, "stocktransfer"))){

					tableResponse=PreferencesHelper.getString2(this, "stocktransfer");
					PreferencesHelper.putString2(this, "stocktransfer", "");
				}
			}

		}

		// The layout must be set before any findViewById below.
		setContentView(R.layout.activity_main);

		// appContext and currentActivity point at this instance. Static helpers such as
		// showProgress and showScripDialog depend on that; a progress dialog of an earlier
		// instance is dropped so that showProgress makes one for this one.
		appContext = this;
		currentActivity = this;
		progressDialog = null;

		// Captured after setContentView for this instance. onPause compares the current rotation
		// against it.
		displayRotation=((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();


		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			// The welcome dialog needs the "reg" extra and isDialogVisible. isDialogVisible
			// defaults to true and after recreation takes its saved value. The dialog's Close
			// button gets ResetFlagDialogListener.
			isRegistered = extras.getBoolean("reg");
			if (isRegistered) {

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
		
		// Must run before buildDrawerItems and before flag 0 is checked for the profile link.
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

		// The shared alert builder and its listeners must exist before any request is started,
		// since startRequest and selectRequest show alerts through them.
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

		// The drawer listener is the toggle, so opening and closing the drawer updates the home
		// icon. onPostCreate syncs its state.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.icdrawer, R.string.drawer_open,
				R.string.drawer_close);

		drawerLayout.setDrawerListener(drawerToggle);

		// Fills groupTitles and childItems, which the expandable adapter needs next.
		buildDrawerItems();

		drawerListAdapter = new ExpandableMenuAdapter(this, this,groupTitles, childItems);

		drawerList.setAdapter(drawerListAdapter);

		// A fresh start opens the financial balance request at drawer position 1 and fetches it at
		// once with the input flag "false".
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

	/**
	 * onPrepareOptionsMenu and other methods reach items by position (getItem(0) and getItem(1)),
	 * so the item order in R.menu.main matters.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Only logs; running tasks are cancelled in onPause instead.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.d("onDestroy", "Success");


	}
	
	@Override
	@SuppressLint("InlinedApi")
	public boolean onOptionsItemSelected(MenuItem item) {

		// The drawer toggle gets the first chance, so the home icon opens or closes the drawer
		// instead of reaching the cases below.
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

		case R.id.refreshMe:
			// Refresh acts as a step back: it pops one fragment, sets backPressed for the next
			// restore, and hides item 1. It does nothing else when the back stack is empty.
			boolean isTransaction = getFragmentManager().getBackStackEntryCount() > 0;
			if (isTransaction) {
				getFragmentManager().popBackStack();
				backPressed = true;

				if (getFragmentManager().getBackStackEntryCount() == 0) {

					optionsMenu.findItem(R.id.refreshMe).setEnabled(false);
				}

				optionsMenu.getItem(1).setVisible(false);

				// Leaving a stock transfer sets inputsDisabled and reruns the first child request
				// from requestAdapter at index 0. History is skipped.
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

					// Other requests, except contract notes and the profile's sub-screens, return
					// to their drawer entry through the kept selection maps.
					if (!this.selectedRequest.equalsIgnoreCase("GetContractNotes") && !fromProfile) {

						restoreSelection(selectedRequest);

					}

					if (fromProfile) {

						optionsMenu.getItem(1).setVisible(false);
						showProfile(apiResponse, "GetClientProfile", "My Profile", true);
					}

					// Coming back from a contract note's web view shows item 1 again and clears
					// both web view flags.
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
		// Items not handled above fall through to the default handling.
		return super.onOptionsItemSelected(item);
	
}

	/**
	 * Cancels running tasks with interruption when the Activity is finishing. When it is not
	 * finishing, tasks are cancelled only if the display rotation still matches the one captured
	 * in onCreate. Otherwise they keep running into the recreated instance.
	 */
	@Override
	protected void onPause() {
		super.onPause();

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

					// A stock transfer cancelled mid-request rolls the screen back to the stock
					// transfer list. The list response is also stored in preferences with the
					// "onPause" flag, so the next onCreate reloads it.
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

			// Same cancellations as the finishing branch, but only while the rotation is
			// unchanged.
			int rotation=((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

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

			// selectedRequest is set to "GetStockTransfer" twice; the net effect equals the
			// finishing branch.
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

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Stores the menu so other methods and classes can show or hide items later. Search stays
		// visible and refresh starts hidden.
		optionsMenu = menu;
		boolean drawerOpen = drawerLayout.isDrawerOpen(drawerContainer);
		optionsMenu.findItem(R.id.action_websearch).setVisible(true);
		optionsMenu.findItem(R.id.refreshMe).setVisible(false);

		
		// Item 1's final state comes from the last rule that applies. The isPending test sets it
		// both ways, which overrides the checks before it. Then contract notes and stock transfer
		// set it from inputsDisabled. For example, "GetStockTransfer" with inputsDisabled false
		// ends visible whatever isPending is.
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

		// selectedRequest must be non-null here; a fresh onCreate sets it to "GetFinBalance"
		// before the menu is first prepared.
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
	 * Requires optionsMenu to be set, since item 0 is shown unconditionally. The keys written here
	 * are those read back in onCreate.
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
		
		
		// For the payment form, ViewHelper.clearText is applied to titleView before saving.
		if(selectedRequest.equals("GetPaymentRequest")){

			ViewHelper.clearText(titleView,appContext);

		}

		// A stock transfer, or a transfer request under way, is saved as the stock transfer list
		// with its own key and response. Recreation then reopens the list rather than the transfer
		// request.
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

		// Read back as "isInput" in onCreate to decide whether item 1 is shown again on an
		// existing menu.
		outState.putBoolean("isInput", inputsDisabled);
	}

	@Override
	protected void onStop() {

		super.onStop();

		// Dismisses the progress dialog whenever the Activity stops; showProgress can show the
		// same dialog again later.
		hideProgress();
		Log.d("onStop", "Success");

	}

	/**
	 * super.setTitle is not called, so getTitle() keeps returning the Activity's own title. The
	 * action bar title set here is hidden, because onCreate turns off title display and shows the
	 * custom view instead.
	 */
	@Override
	public void setTitle(CharSequence title) {
		currentTitle = title;
		getActionBar().setTitle(currentTitle);
	}
}
