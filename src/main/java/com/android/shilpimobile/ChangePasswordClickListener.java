/*
 * Checks a change-password form in a fixed order, and the first failing check wins. The old
 * password must be given and must match the stored hash. The new password must be entered twice,
 * identical both times, and 5 to 10 characters long. On success the handler does not send
 * anything. It stores the request key in MainActivity.requestKey and asks for confirmation in a
 * dialog.
 */
package com.android.shilpimobile;

import android.view.View;

class ChangePasswordClickListener implements View.OnClickListener {
	 final changePassword password;

	 ChangePasswordClickListener(changePassword password) {
		this.password=password;
	}

	@Override
	public void onClick(View v) {
		// Cleared up front, so every path through this handler leaves submitted false.
		password.submitted = false;
		password.oldPassword=MainActivity.oldPasswordInput.getText().toString();
		password.newPassword1=MainActivity.newPasswordInput.getText().toString();
		password.newPassword2=MainActivity.confirmPasswordInput.getText().toString();
		// All three values are trimmed, so spaces around a password are not part of it. " abc12 "
		// is treated as "abc12".
		password.oldPassword=password.oldPassword.trim();
		password.newPassword1=password.newPassword1.trim();
		password.newPassword2=password.newPassword2.trim();
		// The stored value is used only as the second argument to PasswordHash.matches against the
		// typed old password.
		String str = PreferencesHelper.getString2(MainActivity.appContext, "password");
		if (password.oldPassword.equalsIgnoreCase("")) {
			MainActivity.oldPasswordInput.setError("Please enter old password");
			password.errorView.setVisibility(View.VISIBLE);
			password.errorView.setText("Please enter old password");
			password.submitted = false;
		} else if (!PasswordHash.matches(password.oldPassword, str)) {
			MainActivity.oldPasswordInput.setError("Please enter correct old password");
			password.errorView.setVisibility(View.VISIBLE);
			password.errorView.setText("Please enter correct old password");
			password.submitted = false;
		} else if (password.newPassword1.equalsIgnoreCase("")) {
			MainActivity.newPasswordInput.setError("Please enter new password");
			password.errorView.setVisibility(View.VISIBLE);
			password.errorView.setText("Please enter new password");
			password.submitted = false;
		} else if (password.newPassword2.equalsIgnoreCase("")) {
			MainActivity.confirmPasswordInput.setError("Please re-enter new password");
			password.errorView.setVisibility(View.VISIBLE);
			password.errorView.setText("Please re-enter new password");
			password.submitted = false;
		} else if (!password.newPassword1.equals(password.newPassword2)) {
			MainActivity.confirmPasswordInput.setError("Please re-enter correct new password");
			password.errorView.setVisibility(View.VISIBLE);
			password.errorView.setText("Please re-enter correct new password");
			password.submitted = false;
		} else if ((password.newPassword1.length() < 5) || (password.newPassword1.length() > 10)) {
			MainActivity.confirmPasswordInput.setError("password lenght must be within 5-10");
			password.errorView.setVisibility(View.VISIBLE);
			password.errorView.setText("password lenght must be within 5-10");
			password.submitted = false;
		} else if ((password.newPassword2.length() < 5) || (password.newPassword2.length() > 10)) {
			MainActivity.confirmPasswordInput.setError("password lenght must be within 5-10");
			password.errorView.setVisibility(View.VISIBLE);
			password.errorView.setText("password lenght must be within 5-10");
			password.submitted = false;
		} else {
			password.errorView.setVisibility(View.GONE);
			// Key layout: "<request>~<acct>~<user>~<old>~<new>". Nothing is sent here; the key is
			// left in MainActivity.requestKey for whatever runs after the dialog.
			MainActivity.requestKey = MainActivity.selectedRequest + "~"
					+ (PreferencesHelper.getString2(MainActivity.currentActivity, "accountType") + "~")
					+ PreferencesHelper.getString2(MainActivity.currentActivity, "userId") + "~"
					+ password.oldPassword + "~"
					+ password.newPassword1;
			MainActivity.alertDialog=MainActivity.alertBuilder.create();
			// Both buttons are wired to MainActivity.cancelListener, which decides what follows
			// the user's choice.
			MainActivity.alertBuilder
					.setMessage("You are about to change the password. Please select Confirm to proceed")
					.setPositiveButton("Confirm", MainActivity.cancelListener)
					.setNegativeButton("Cancel", MainActivity.cancelListener).setTitle("Confirm password change")
					.show();
		}
	}
}
