/*
 * Handles the registration validation button. With a network available, it checks that user id,
 * password, account type and phone are all non-empty, marking each empty field with an error. When
 * all four are present, it stores them in activity.accountNumberArray and starts AccountSetupTask
 * to look up the mobile user for the account type. Missing fields or no network show an alert
 * built on activity.context.
 */
package com.android.shilpimobile;

import android.app.AlertDialog;
import android.view.View;

class RegisterValidationClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterValidationClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.isNetworkAvailable()) {
            // Every check runs even after one fails, so all empty fields are marked at once.
            Boolean creds = true;

            // Each value is trimmed before it is checked, so a field of only spaces counts as empty.
            String usernameToSend = activity.usernameField.getText().toString().trim();
            String passwordToSend = activity.passwordField.getText().toString().trim();
            String accountTypeToSend = activity.accountTypeField.getText().toString().trim();
            String mobileToSend = activity.phoneField.getText().toString().trim();

            if (usernameToSend.equalsIgnoreCase("")) {
                activity.usernameField.setError("Please enter valid userid");
                creds = false;
            }
            if (passwordToSend.equalsIgnoreCase("")) {
                activity.passwordField.setError("Please enter valid password");
                creds = false;
            }

            if (accountTypeToSend.equalsIgnoreCase("")) {
                activity.accountTypeField.setError("Please enter valid account no");
                creds = false;
            }

            if (mobileToSend.equalsIgnoreCase("")) {
                activity.phoneField.setError("Please enter valid mobile no");
                creds = false;
            }

            if (creds) {


                // Only slots 0 to 3 are filled here; slot 4 stays null.
                activity.accountNumberArray = new String[5];
                activity.accountNumberArray[0] = accountTypeToSend;
                activity.accountNumberArray[1] = usernameToSend;
                activity.accountNumberArray[2] = passwordToSend;
                activity.accountNumberArray[3] = mobileToSend;

                // With appVersion v and account A1, the request string is
                // "v$$$GetMobileUserURL$A1".
                new AccountSetupTask().execute(new String[]{activity.appVersion + "$$$" + "GetMobileUserURL" + "$" + accountTypeToSend});

            } else {
                new AlertDialog.Builder(activity.context).setMessage("Please provide complete and valid credentials for signing in")
                        .setPositiveButton("OK", activity.dialogListener).show();
            }

        } else {
            new AlertDialog.Builder(activity.context).setMessage("Data Network / WiFi seems disabled ! Please check settings").setPositiveButton("OK", activity.dialogListener).show();
        }
    }
}
