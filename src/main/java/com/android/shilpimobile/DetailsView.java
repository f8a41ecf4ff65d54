/*
 * Builds a scrolling table from a JSON reply for the selected request type and keeps two scroll
 * views in step. onCreateView either starts two DataLoadTask runs or, when returning from the
 * WebView, calls buildTable at once. buildTable is static and works only through MainActivity's
 * shared views and values and the static fields here. It reads column names from the reply's
 * "columns" array and one row per object in "result", then formats and aligns each cell by request
 * type. It can filter rows against MainActivity.searchValue for three request types, and for
 * GetOpenPosition it sums five columns into a totals row. onScrollChanged mirrors scrolling
 * between the two linked scroll views.
 */
package com.android.shilpimobile;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;

import com.shilpi.shilpimobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnScrollChangedListener so that buildTable can register this fragment on both linked
 * scroll views.
 */
public class DetailsView extends Fragment implements
		OnScrollChangedListener {

	/**
	 * The table fields below are static because buildTable is static; buildTable resets or
	 * replaces most of them on each call, so only the latest table's data is held.
	 */
	static JSONArray columnsArray;
	public static ArrayList<String> columnList;
	static String[] columnKeys;
	static JSONObject responseJson;
	public static ArrayList<String> columnNames;
	static String[] resultStrings;
	static JSONArray resultArray;
	public static ArrayList<String> resultRows;
	static String[][] cellValues;
	/**
	 * Reused for each cell and header label as the table is built; after a build they refer to the
	 * last view made.
	 */
	public static TextView cellView = null;
	public static ScrollingTextView labelView = null;
	static TextView summaryView;
	int tick = 0;
	private int startDelay = 500;
	private int offset = 0;
	private int maxDelay = 1000;
	private String logTag = this.getClass().getSimpleName();
	/**
	 * Sums for the GetOpenPosition totals row, reset to zero at the start of every buildTable.
	 */
	static double totalBuyValue = 0.0;
	static double totalSellValue = 0.0;
	static double totalPlValue = 0.0;
	static double totalExposure = 0.0;
	static double totalNetValue = 0.0;
	private AtomicInteger delayCounter = new AtomicInteger(startDelay);
	private Thread workerThread = null;
	private Thread timerThread = null;
	final Handler uiHandler = new Handler();
	/**
	 * hasRecords becomes true once any data row is added; noMatches becomes true once a row is
	 * filtered out by the name search, which then drops the totals row.
	 */
	static Boolean hasRecords = false;
	static Boolean noMatches = false;
	public ScrollingTextView spareView = null;
	/**
	 * The two scroll views kept in step by onScrollChanged; buildTable sets them.
	 */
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
		// The values go into MainActivity statics that onCreateView and buildTable read later; a
		// fresh historyList means contract note URLs from an earlier table are dropped.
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
		// Keeps the fragment instance across configuration changes instead of recreating it.
		setRetainInstance(true);
		// Lets the static buildTable register this fragment as the scroll listener.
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

			// For GetStockTransfer with a reply already in hand, that reply becomes tableResponse
			// and isReply is cleared, so the next creation loads again; showProgress is not called
			// in that case.
			if (MainActivity.selectedRequest.equals("GetStockTransfer")) {

				if (MainActivity.isReply == false) {

					// Each load path makes two DataLoadTask instances, one for "data" and one for
					// "progress"; the progress one is started with execute() directly and the data
					// one through MainActivity.executeTask.
					MainActivity.showProgress();
					MainActivity.profileTask = new DataLoadTask(this,
							"data");
					MainActivity.contractTask = new DataLoadTask(this,
							"progress");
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
			// profileView has just been replaced by this inflation, so buildTable finds its views
			// in the new layout.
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

		// Both tables come from the current profileView; data rows are added to headerTable
		// together with the header row.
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
			// Each element of "columns" holds one key named by its 1-based position:
			// {"columns":[{"column1":"Scrip Name"},{"column2":"Qty"}]} gives columnKeys ["Scrip
			// Name","Qty"].
			columnKeys = new String[columnsArray.length()];

			for (int i = 0; i < columnsArray.length(); i++) {

				String columnForiTh = columnsArray.getJSONObject(i).getString(
						"column" + String.valueOf(i + 1));
				columnKeys[i] = columnForiTh;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// When columnKeys is null, addAll throws NullPointerException and columnNames stays
			// empty, so no column headers or cells are built.
			Collections.addAll(columnNames, columnKeys);
		} catch (NullPointerException ne) {

		}

		TableRow tr1 = new TableRow(MainActivity.appContext);

		// GetStockTransfer gets an extra first header cell, which sits above the Transfer button
		// that each row gets.
		if (MainActivity.selectedRequest.equalsIgnoreCase("GetStockTransfer")) {
			labelView = new ScrollingTextView(MainActivity.appContext);
			labelView.setText("Click for details!");
			labelView.setTextColor(Color.WHITE);
			labelView.setPadding(10, 10, 10, 10);
			labelView.setGravity(Gravity.CENTER);
			labelView.setEllipsize(TruncateAt.MARQUEE);
			// A repeat limit of -1 lets the marquee scroll without end.
			labelView.setMarqueeRepeatLimit(-1);
			labelView.setFocusable(true);
			labelView.setFocusableInTouchMode(true);
			labelView.setHorizontallyScrolling(true);

			labelView.setBackgroundResource(R.drawable.table_header_bg);

			labelView.setBackgroundResource(R.drawable.table_header_bg);
			tr1.addView(labelView);

			View v = new View(MainActivity.appContext);

			// A 1-pixel wide view as tall as the row acts as the column divider.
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
			// The first column of GetHoldingDetails is clickable in each row, so its header says
			// so.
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

			// The "Total Records" column is left out of GetOpenPosition headers, but the divider
			// below is still added, the same as in each data row.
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

			// Each result object is stored as its JSON text and parsed again per row below.
			resultStrings = new String[resultArray.length()];

			for (int jj = 0; jj < resultStrings.length; jj++) {

				resultStrings[jj] = resultArray.getJSONObject(jj).toString();
			}

		} catch (JSONException | NullPointerException e) {
		}

		try {
			// A null resultStrings makes addAll throw, which leads to the no-data alert;
			// resultRows then stays empty and no data rows are built.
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
		cellValues = new String[5][resultRows.size()];

		/** FOR ENTIRE DATA ROW BY ROW **/

		for (int j = 0; j < resultRows.size(); j++) {

			// After the loop this holds the index of the last row built.
			MainActivity.currentRow = j;
			TableRow tr = new TableRow(MainActivity.appContext);

			/** GET THAT PARTICULAR JSON OBJECT **/
			try {
				jsonObject = new JSONObject(resultRows.get(j));
			} catch (JSONException e2) {
				e2.printStackTrace();
			}

			if (MainActivity.selectedRequest.equalsIgnoreCase("GetStockTransfer")) {
				MyButtonText mybutton = new MyButtonText(MainActivity.appContext);
				// The row index set as text is replaced by "Transfer" at once; the id keeps the
				// index j, the same as the row's position in resultRows.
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

				// Even rows are light grey and odd rows white; later branches may replace this
				// background.
				if (j % 2 == 0) {
					cellView.setBackgroundColor(Color.parseColor("#eeeeee"));
				} else {
					cellView.setBackgroundColor(Color.parseColor("#FFFFFf"));
				}

				String columnName = columnNames.get(i).trim();
				temp = "";
				try {
					temp = "";
					// A value is found by the trimmed header name and, failing that, by the name
					// with spaces removed: header "Scrip Name" tries key "Scrip Name" and then
					// "ScripName". If both fail, the cell text stays empty. columnName keeps the
					// spaceless form from here on, which is why later checks accept both
					// spellings.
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
					// nameColumn and nameValue are static and keep their last values across rows;
					// the search filter below reads them.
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

				// Accepted forms are an optional sign with digits and a decimal part, an optional
				// sign with digits only, or unsigned digits with an optional decimal part. "-3.5"
				// and "42" pass; "1e5", ".5" and "" do not, so they stay non-decimal.
				if (temp.matches("(\\+|-)?([0-9]+(\\.[0-9]+))")
						|| (temp.matches("(\\+|-)?([0-9]+)"))
						|| (temp.matches("\\d+(?:\\.\\d+)?"))) {

					// Only values that fail int parsing count as decimals: "42" gives false,
					// "42.50" gives true, and "9999999999", too big for an int, also gives true
					// through parseDouble.
					try {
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

				// The first column of GetHoldingDetails rows becomes a clickable cell whose id is
				// the row index.
				if (MainActivity.selectedRequest
						.equalsIgnoreCase("GetHoldingDetails") && i == 0) {

					cellView.setId(j);
					cellView.setBackgroundResource(R.drawable.list_header_bg_one);

					cellView.setPadding(10, 15, 10, 15);
					cellView.setTextColor(Color.BLACK);
					cellView.setOnClickListener(new DetailsDialogClickListener());

				}
				// For GetOpenPosition the second column, counted in columnNames, is the clickable
				// one.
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

						// The id is the row index, so clickedId below is j and the URL is built
						// from this same row.
						cellView.setId(j);
						cellView.setBackgroundResource(R.drawable.custom_button_tv);
						cellView.setPadding(10, 15, 10, 15);

						int clickedId = cellView.getId();

						try {
							MainActivity.profileObject = new JSONObject(
									resultRows.get(clickedId));

							String urlDomain = PreferencesHelper.getString2(
									MainActivity.appContext, "urlDomain");
							String portNo = PreferencesHelper.getString2(
									MainActivity.appContext, "portNo");

							// The URL is the stored contractUrl, a slash and the row's File Path.
							// Every row that gets this far appends one, so historyList follows row
							// order, and stockTransferParams is left holding the last row's URL.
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

				// Decimal values show two places and sit right: "1234.5" becomes "1234.50".
				// GetBankDetails keeps the raw text.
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
								// For GetDpDetails the DP ID and DP Account No columns are left
								// aligned and the others centred, whether or not their text
								// parses.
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

					// The File Path cell shows a fixed "View Contract" label instead of the path;
					// the path itself went into historyList above.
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

				// The zebra colour is set again for types whose cells got no special background
				// above; GetOpenPosition sets its own below.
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

				// Padding is set here for every cell, replacing the taller padding given to the
				// clickable cells above.
				cellView.setPadding(10, 10, 10, 10);

				if (MainActivity.selectedRequest
						.equalsIgnoreCase("GetOpenPosition")) {

					if (!columnNames.get(i).equalsIgnoreCase("Total Records")) {
						
						tr.addView(cellView);

						if (j % 2 == 0) {

							// Security Name cells use the header drawable on both odd and even
							// rows; other cells keep the zebra colours.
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
					// Example: two rows with "100.5" and "200" at index 3 make totalNetValue
					// 300.5, shown as 300.50 in the totals row.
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
						// Alignment here reads the text already set on the cell, so a formatted
						// "1234.50" parses and sits right. Text that does not parse sits left, or
						// centred for GetDpDetails outside its ID columns.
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
				// A divider follows every column, including a skipped "Total Records" one, so each
				// row has as many dividers as the header.
				View v = new View(MainActivity.appContext);

				v.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
				v.setBackgroundColor(Color.parseColor("#154668"));
				tr.addView(v);

			}

			// Request types other than these three keep every row; those three go through the name
			// search.
			if (!MainActivity.selectedRequest
					.equalsIgnoreCase("GetStockTransfer")
					&& !MainActivity.selectedRequest
							.equalsIgnoreCase("GetHoldingDetails")
					&& !MainActivity.selectedRequest
							.equalsIgnoreCase("GetOpenPosition")) {
				MainActivity.headerTable.addView(tr);
				hasRecords = true;

			} else {

				// If nameColumn holds none of the four name headers, the row is kept without
				// filtering.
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
		// The totals row runs over all but the last column name, skips "Total Records", and puts
		// labels only at indices 3, 5, 6, 8 and 10, matching the sums above; with 12 columns it
		// covers indices 0 to 10.
		TableRow trSecond = new TableRow(MainActivity.appContext);
		if (MainActivity.selectedRequest.equalsIgnoreCase("GetOpenPosition") && !noMatches) {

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

		// For GetObligation the summary line adds the selected date; other types show only the
		// request title.
		if (MainActivity.selectedRequest.equalsIgnoreCase("GetObligation")) {

			summaryView.setText(MainActivity.selectedRequestTitle
					+ " As on: " + MainActivity.selectedDate);
		} else {
			summaryView.setText(MainActivity.selectedRequestTitle);
		}

	}

	/**
	 * Scrolling either linked view scrolls the other to the same position, so the two parts of the
	 * table move together; any other source is ignored.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView source, int l, int t,
			int oldl, int oldt) {
		if (source == stopScroll) {

			timeScroll.scrollTo(l, t);
		} else if (source == timeScroll) {

			stopScroll.scrollTo(l, t);
		}
	}

}
