/*
 * Builds the request results screen from the JSON text in MainActivity.tableResponse and returns
 * the inflated layout, which is also stored in MainActivity.profileView. The "columns" array gives
 * the header cells and the column names used as keys, and each object in "result" becomes one body
 * row looked up by those names. Data moves through MainActivity's static lists: tableColumns for
 * the names and tableRows for the row JSON strings. When the columns or rows can't be read, a "No
 * data available" alert is shown and MainActivity.inputsDisabled is set. The fragment registers
 * itself on both scroll views so that scrolling one moves the other.
 */
package com.android.shilpimobile;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.text.TextUtils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that builds a two-part table from the JSON in MainActivity.tableResponse: one
 * header row from "columns", then one row per entry in "result". It also keeps the two
 * ObservableScrollView instances scrolled together.
 */
public class TableView extends Fragment implements OnScrollChangedListener {
        
    	/**
    	 * Parse results kept as fields rather than locals; because the instance is retained, they
    	 * can still hold values from an earlier build when a parse step fails.
    	 */
    	JSONObject resultJson;
    	JSONArray resultsArray, columnsArray;
    	String[] rowValues, columnNames;
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // Other code reaches this layout through the static MainActivity.profileView, so it is
            // stored there before any child view is looked up.
            MainActivity.profileView = inflater.inflate(R.layout.table_fragment_one, container, false);
            // Keeps this fragment instance when the activity is recreated, so the fields above
            // outlive a configuration change.
            setRetainInstance(true);
            MainActivity.titleView = (TextView) MainActivity.profileView.findViewById(R.id.userinfo);
            MainActivity.titleView.setText("User ID : " + PreferencesHelper.getString2(MainActivity.appContext, "userId") + "\nAccount ID : " + PreferencesHelper.getString2(MainActivity.appContext, "accountType"));
            
            // The key joins three values with "~": request "GetPCR", account type "A" and user "7"
            // give "GetPCR~A~7".
            MainActivity.requestKey = 
        			MainActivity.selectedRequest + "~" + 
        			PreferencesHelper.getString2(MainActivity.appContext, "accountType") + "~" + 
        			PreferencesHelper.getString2(MainActivity.appContext, "userId");
      
            TableLayout requestsLayout = (TableLayout) MainActivity.profileView.findViewById(R.id.tablelayout1);
            TableLayout inputsLayout = (TableLayout) MainActivity.profileView.findViewById(R.id.tablelayout2);
            
            // Both scroll views report to this fragment, and onScrollChanged copies each change
            // onto the other view.
            MainActivity.leftScroll = (ObservableScrollView) MainActivity.profileView.findViewById(R.id.stoptable);
            MainActivity.rightScroll = (ObservableScrollView) MainActivity.profileView.findViewById(R.id.timetable);
            MainActivity.leftScroll.setScrollViewListener(this);
            MainActivity.rightScroll.setScrollViewListener(this);
            
            // Fresh lists on each build, so a rebuilt view does not append new columns or rows to
            // the previous ones.
            MainActivity.requestNamesList = new ArrayList<String>();
            MainActivity.tableColumns = new ArrayList<String>();
            MainActivity.tableRows = new ArrayList<String>();
            
            MainActivity.headerView = (TextView) MainActivity.profileView.findViewById(R.id.tv3);
            ArrayList<String> requestsHeaderNames = new ArrayList<String>();

            try {
            	// A null tableResponse reaches the NullPointerException branch. Malformed JSON,
            	// or a column without its numbered key, only hides the progress indicator and
            	// leaves columnNames null, and the next step then shows the alert.
            	resultJson = new JSONObject(MainActivity.tableResponse);
            	columnsArray = resultJson.getJSONArray("columns");
            	columnNames = new String[columnsArray.length()];
            	for (int i = 0; i < columnsArray.length(); i++) {
            		// Each column object is keyed by its 1-based position, so index 0 reads
            		// "column1". For example, [{"column1":"Name"},{"column2":"Amount"}] gives
            		// ["Name", "Amount"].
            		columnNames[i] = columnsArray.getJSONObject(i).getString("column"+(i+1));
				}
			} catch (final JSONException e) {
				columnNames = null;
				MainActivity.hideProgress();
			} catch (final NullPointerException e) {
				MainActivity.hideProgress();
		    	// Shows the alert only if none is already on screen, so several failed steps in
		    	// one build raise a single dialog.
		    	if (MainActivity.alertDialog == null || !MainActivity.alertDialog.isShowing()) {
		    		MainActivity.inputsDisabled = true;
		    		MainActivity.alertDialog = MainActivity.alertBuilder.setMessage("No data available for selected parameters")
					.setPositiveButton("Close", MainActivity.closeListener)
					.show();
		    	}
			}
			
            try {
            	// tableColumns sets how many cells the header row and every body row get, and
            	// which keys are looked up in each row.
            	Collections.addAll(MainActivity.tableColumns, columnNames);
            } catch (final NullPointerException e) {
            	MainActivity.hideProgress();
    			if (MainActivity.alertDialog == null || !MainActivity.alertDialog.isShowing()) {
    				MainActivity.inputsDisabled = true;
    				MainActivity.alertDialog = MainActivity.alertBuilder.setMessage("No data available for selected parameters")
    				.setPositiveButton("Close", MainActivity.closeListener)
    				.show();
    			}
    		}
            
            // Header row: every column adds a marquee cell followed by a 1-pixel divider, so three
            // columns give six child views. The body rows repeat this pattern so the TableLayout
            // lines up their columns.
            TableRow row = new TableRow(MainActivity.appContext);
            for (int i = 0; i < MainActivity.tableColumns.size(); i++) {
            	MainActivity.headerCell = new ScrollingTextView(MainActivity.appContext);
            	MainActivity.headerCell.setText(MainActivity.tableColumns.get(i).trim()); 
            	MainActivity.headerCell.setTextColor(Color.WHITE);
            	MainActivity.headerCell.setPadding(10, 10, 10, 10);
            	MainActivity.headerCell.setGravity(Gravity.CENTER);
            	// A repeat limit of -1 makes the marquee repeat indefinitely. The focus settings
            	// let a long column name scroll inside its cell instead of being cut off.
            	MainActivity.headerCell.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            	MainActivity.headerCell.setMarqueeRepeatLimit(-1);
            	MainActivity.headerCell.setFocusable(true);
            	MainActivity.headerCell.setFocusableInTouchMode(true);
            	MainActivity.headerCell.setHorizontallyScrolling(true);
            	MainActivity.headerCell.setBackgroundResource(R.drawable.table_header_bg);
            	row.addView(MainActivity.headerCell);
            	
            	requestsHeaderNames.add(MainActivity.tableColumns.get(i));
            	
            	View divider = new View(MainActivity.appContext);
            	// The divider is 1 pixel wide and as tall as the row.
            	divider.setLayoutParams(new TableRow.LayoutParams(1, TableRow.LayoutParams.MATCH_PARENT));
            	divider.setBackgroundColor(Color.parseColor("#154668"));
            	row.addView(divider);
            }

            // The header is added first, so it is the top row of requestsLayout, and the body rows
            // are added to the same layout below it.
            requestsLayout.addView(row);
            
            try {
	            resultsArray = new JSONArray();
	            // If resultJson is null because the first parse failed, this throws a
	            // NullPointerException, which the catch below takes like a missing "result".
	            resultsArray = resultJson.getJSONArray("result");
	            rowValues = new String[resultsArray.length()];
	            for(int i=0;i<rowValues.length;i++){
	            	// Each row object is turned back into JSON text and stored in tableRows. It is
	            	// parsed again per row below, where cells are read by key, so key order in the
	            	// text does not matter.
	            	rowValues[i] = resultsArray.getJSONObject(i).toString();
	            }
            } catch (final JSONException | NullPointerException e2) {
                MainActivity.hideProgress();
            }
            
            try {
            	// If "result" could not be read, rowValues is null or left over from earlier, and
            	// a null makes this call throw. The catch shows the alert, unless one is already
            	// up, without hiding the progress indicator.
            	Collections.addAll(MainActivity.tableRows, rowValues);
			} catch (final NullPointerException e) {
    			if (MainActivity.alertDialog == null || !MainActivity.alertDialog.isShowing()) {
    				MainActivity.inputsDisabled = true;
				MainActivity.alertDialog = MainActivity.alertBuilder.setMessage("No data available for selected parameters")
				.setPositiveButton("Close", MainActivity.closeListener)
				.show();
    			}
			}
            
            // Declared outside the row loop, so both keep their last value from the previous row
            // or cell until they are reassigned.
            JSONObject tableValuesObject = null;
            String actualValue = "";
            for (int j = 0; j < MainActivity.tableRows.size(); j++) {
            	
            	TableRow inputsRow = new TableRow(MainActivity.appContext);

            	try {
					// If parsing fails, only the stack trace is printed, and the cell lookups
					// below use whatever tableValuesObject already holds.
					tableValuesObject = new JSONObject(MainActivity.tableRows.get(j));
				} catch (final JSONException e1) {
					e1.printStackTrace();
				}
            	
            	// Matched without regard to case. This branch handles cells like the general
            	// branch, except that it also forces the third column to the right.
            	if (MainActivity.selectedRequest.equalsIgnoreCase("GetPCR")) {
            		for (int i = 0; i < MainActivity.tableColumns.size(); i++) {
                    	MainActivity.bodyCell = new ScrollingTextView(MainActivity.appContext);
                    	
                    	MainActivity.bodyCell.setGravity(Gravity.LEFT);
                    	MainActivity.bodyCell.setTextColor(Color.BLACK);
                        MainActivity.bodyCell.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        MainActivity.bodyCell.setMarqueeRepeatLimit(-1);
                        MainActivity.bodyCell.setFocusable(true);
                        MainActivity.bodyCell.setFocusableInTouchMode(true);
                        MainActivity.bodyCell.setHorizontallyScrolling(true);

            			// Looks up the trimmed column name first. On a miss, actualValue still
            			// holds the "" literal assigned at 234, so the reference comparison holds
            			// and the lookup is retried with all spaces removed: column "Due Date" is
            			// read from key "DueDate". If both lookups miss, the cell text stays "".
            			String oldString = MainActivity.tableColumns.get(i).trim();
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

            			// Classifies the value by trying the parsers in order. "42" parses as an
            			// int, so only integerValue is set. "3.5" fails as an int but parses as a
            			// double, which sets both flags. "12345678901" is too large for an int but
            			// parses as a double, so it is also treated as a decimal. "" and text such
            			// as "abc" fail every parser and set neither flag.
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

            			requestsHeaderNames.add(MainActivity.tableColumns.get(i));
            			// Values classed as decimals are shown with two places using the default
            			// locale: "3.5" becomes "3.50", and "12345678901" becomes
            			// "12345678901.00". Whole numbers that fit an int are shown as given.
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
            					MainActivity.bodyCell.setText(String.format("%.2f", doubleValue));
            				} else if (floatFound == 1) {
            					MainActivity.bodyCell.setText(String.format("%.2f", floatValue));
            				}
            			} else if (!actualValue.equalsIgnoreCase("null")) {
            				MainActivity.bodyCell.setText(actualValue.trim());
            			} else {
            				MainActivity.bodyCell.setText("");
            			}
            			// Numeric cells, including decimals since both flags get set, are
            			// right-aligned except in the first column, which always stays left.
            			if (integerValue == 1 && i != 0 ) {
                        	MainActivity.bodyCell.setGravity(Gravity.RIGHT);
            			}
            			// In this branch the third column, index 2, is right-aligned whatever its
            			// content.
            			if (i == 2) {
            				MainActivity.bodyCell.setGravity(Gravity.RIGHT);
            			}

                        MainActivity.bodyCell.setPadding(10, 10, 10, 10);

                        // Alternating shading by row index: rows 0, 2, 4 and so on are light grey,
                        // and the others are white.
                        if ( j % 2 == 0) {
                        	MainActivity.bodyCell.setBackgroundColor(Color.parseColor("#eeeeee"));
	                    } else {
	                    	MainActivity.bodyCell.setBackgroundColor(Color.parseColor("#FFFFFf"));
	                    }

                        // Each body cell is followed by the same 1-pixel divider as the header, so
                        // body and header rows have the same number of children.
                        inputsRow.addView(MainActivity.bodyCell);
                        
                        View divider = new View(MainActivity.appContext);
                    	divider.setLayoutParams(new TableRow.LayoutParams(1, TableRow.LayoutParams.MATCH_PARENT));
                    	divider.setBackgroundColor(Color.parseColor("#154668"));
                    	inputsRow.addView(divider);
                
            		}

                    for (int temp = 5; temp < MainActivity.tableColumns.size(); temp++) {
                    	
                    }
            		
            	} else {
            		// General branch: value lookup, number formatting, alignment and shading work
            		// the same as in the GetPCR branch, without the fixed third-column rule.
            		for (int i = 0; i < MainActivity.tableColumns.size(); i++) {
                    	MainActivity.bodyCell = new ScrollingTextView(MainActivity.appContext);
                    	
                    	MainActivity.bodyCell.setGravity(Gravity.LEFT);
                    	MainActivity.bodyCell.setTextColor(Color.BLACK);
                        MainActivity.bodyCell.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        MainActivity.bodyCell.setMarqueeRepeatLimit(-1);
                        MainActivity.bodyCell.setFocusable(true);
                        MainActivity.bodyCell.setFocusableInTouchMode(true);
                        MainActivity.bodyCell.setHorizontallyScrolling(true);

            			String oldString = MainActivity.tableColumns.get(i).trim();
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

            			requestsHeaderNames.add(MainActivity.tableColumns.get(i));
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
            					MainActivity.bodyCell.setText(String.format("%.2f", doubleValue));
            				} else if (floatFound == 1) {
            					MainActivity.bodyCell.setText(String.format("%.2f", floatValue));
            				}
            			} else if (!actualValue.equalsIgnoreCase("null")) {
            				MainActivity.bodyCell.setText(actualValue.trim());
            			} else {
            				MainActivity.bodyCell.setText("");
            			}
            			if (integerValue == 1 && i != 0 ) {
                        	MainActivity.bodyCell.setGravity(Gravity.RIGHT);
            			}

                        MainActivity.bodyCell.setPadding(10, 10, 10, 10);

                        if ( j % 2 == 0) {
                        	MainActivity.bodyCell.setBackgroundColor(Color.parseColor("#eeeeee"));
	                    } else {
	                    	MainActivity.bodyCell.setBackgroundColor(Color.parseColor("#FFFFFf"));
	                    }

                        inputsRow.addView(MainActivity.bodyCell);
                        
                        View divider = new View(MainActivity.appContext);
                    	divider.setLayoutParams(new TableRow.LayoutParams(1, TableRow.LayoutParams.MATCH_PARENT));
                    	divider.setBackgroundColor(Color.parseColor("#154668"));
                    	inputsRow.addView(divider);
                
            		}
            	}

            	// Body rows go into the same layout as the header, below it, in the order of the
            	// "result" array.
            	requestsLayout.addView(inputsRow);
            }
            MainActivity.headerView = (TextView) MainActivity.profileView.findViewById(R.id.tv3);
            // The heading text comes from MainActivity.selectedRequestTitle, which is set outside
            // this class.
            MainActivity.headerView.setText(MainActivity.selectedRequestTitle);

			// The returned view is the same object held in MainActivity.profileView.
			return MainActivity.profileView;
		}
		
		// Keeps the two horizontal scroll views scrolled to the same position
		@Override
		public void onScrollChanged(ObservableScrollView scrollView,
				int x, int y, int oldx, int oldy) {

			// Finds the source by reference and moves the other view to the same x and y, so both
			// the horizontal and vertical positions are copied. If the partner reports back, it
			// asks for the position this view already has.
			if (scrollView == MainActivity.leftScroll) {
				MainActivity.rightScroll.scrollTo(x, y);
			} else if (scrollView == MainActivity.rightScroll) {
				MainActivity.leftScroll.scrollTo(x, y);
			}

		}

	}
