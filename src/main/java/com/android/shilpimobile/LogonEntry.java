/*
 * Pairs an account id with a logo name and renders itself as a two-field JSON object string, which
 * RegisterActivity.saveLogon parses back for storage.
 */
package com.android.shilpimobile;

public class LogonEntry {
	String accountId;
	String logoName;

	public LogonEntry(String accountNumber, String logoName) {
		this.accountId = accountNumber;
		this.logoName = logoName;
	}

	public String getAccountId() {
		return this.accountId;
	}

	public void setLogoName(String logoName) {
		this.logoName = logoName;
	}

	public String getLogoName() {
		return this.logoName;
	}

	@Override
	public String toString() {
		// For example, new LogonEntry("A1", "x") gives {"accountId":"A1","logoName":"x"}.
		StringBuffer s = new StringBuffer();
		s.append("{\"accountId\":\"").append(accountId).append("\"");
		s.append(",\"logoName\":\"").append(logoName).append("\"}");
		return s.toString();
	}
}
