/*
 * Holds an account id and user id, with a readable toString.
 */
package com.android.shilpimobile;

public class UserAccount {
	String accountId;
	String userId;
	@Override
	public String toString() {
		return "UserAccount [accid=" + accountId + ", userid=" + userId + "]";
	}
}
