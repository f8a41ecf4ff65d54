/*
 * Eager singleton that keeps one shared list of string-to-integer maps; every getInstance caller
 * sees the same list, which is null until setRows runs.
 */
package com.android.shilpimobile;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountRowsHolder {
    private static AccountRowsHolder instance = new AccountRowsHolder();
  	
  	ArrayList<HashMap<String, Integer>> rows;
  	
  	private AccountRowsHolder(){}
  	
  	public static AccountRowsHolder getInstance(){
  		return instance;
  	}
  	
  	public ArrayList<HashMap<String, Integer>> getRows() {
		return rows;
	}
	
	public void setRows(ArrayList<HashMap<String, Integer>> rows) {
		this.rows = rows;
	}
}
