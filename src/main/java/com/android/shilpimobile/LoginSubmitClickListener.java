/*
 * Handles the login button. With a network available, it checks that user id, password, account
 * type and mobile are all non-empty and marks each empty field with an error. When all four are
 * present, it stores them in FirstActivity.savedNames. If the account type matches the saved one
 * and a mobile is stored under that type, it starts LoginTask. Otherwise it starts
 * AppValidationTask to look up the mobile user. Missing fields or no network show an alert
 * instead.
 */
package com.android.shilpimobile;

import android.app.AlertDialog;
import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {
    final FirstActivity activity;

    LoginSubmitClickListener(FirstActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.isNetworkConnected()) {
            // Every check runs even after one fails, so all empty fields get their error marks in
            // one pass.
            Boolean creds = true;

            // Each value is trimmed before it is checked, so a field of only spaces counts as empty.
            String usernameToSend = activity.userNameEditText.getText().toString().trim();
            String passwordToSend = activity.passwordEditText.getText().toString().trim();
            String accountTypeToSend = activity.accountTypeEditText.getText().toString().trim();
            String mobileToSend = activity.mobileEditText.getText().toString().trim();

            if (usernameToSend.equalsIgnoreCase("")) {
                activity.userNameEditText.setError("Please enter valid userid");
                creds = false;
            }
            if (passwordToSend.equalsIgnoreCase("")) {
                activity.passwordEditText.setError("Please enter valid password");
                creds = false;
            }

            if (accountTypeToSend.equalsIgnoreCase("")) {
                activity.accountTypeEditText.setError("Please enter valid account no");
                creds = false;
            }

            if (mobileToSend.equalsIgnoreCase("")) {
                activity.mobileEditText.setError("Please enter valid mobile no");
                creds = false;
            }

            if (creds) {

                // Slot 4 stays null here and is filled only on the branch that already has the
                // registered mobile.
                FirstActivity.savedNames = new String[5];
                FirstActivity.savedNames[0] = accountTypeToSend;
                FirstActivity.savedNames[1] = usernameToSend;
                FirstActivity.savedNames[2] = passwordToSend;
                FirstActivity.savedNames[3] = mobileToSend;
                String accountTypeFromSP = PreferencesHelper.getString2(FirstActivity.appContext, "accountType");
                // The stored account type is used as the key of the mobile saved for it.
                // getString2 returns "" when nothing is stored under a key.
                String registeredMobileFromSP = PreferencesHelper.getString2(FirstActivity.appContext, accountTypeFromSP);

                // Case is ignored, so a typed "ab12" matches a stored "AB12".
                if (accountTypeToSend.equalsIgnoreCase(accountTypeFromSP)) {

                    if (!registeredMobileFromSP.equalsIgnoreCase("")) {

                        FirstActivity.savedNames[4] = registeredMobileFromSP;
                        new LoginTask().execute(FirstActivity.savedNames);

                    } else {

                        // With versionName v and account A1, the request string is
                        // "v$$$GetMobileUserURL$A1".
                        new AppValidationTask().execute(new String[]{FirstActivity.versionName + "$$$" + "GetMobileUserURL" + "$" + accountTypeToSend});

                    }

                } else {

                    // A different account type always goes through the mobile lookup first.
                    new AppValidationTask().execute(new String[]{FirstActivity.versionName + "$$$" + "GetMobileUserURL" + "$" + accountTypeToSend});


                }


            } else {
                new AlertDialog.Builder(FirstActivity.appContext).setMessage("Please provide complete and valid credentials for signing in")
                        .setPositiveButton("OK", FirstActivity.dialogListener).show();
            }

        } else {
            new AlertDialog.Builder(FirstActivity.appContext).setMessage("Data Network / WiFi seems disabled ! Please check settings").setPositiveButton("OK", FirstActivity.dialogListener).show();
        }
    }
}
