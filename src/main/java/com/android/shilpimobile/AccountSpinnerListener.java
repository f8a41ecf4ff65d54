/*
 * When the spinner selection changes, stores the chosen account type in FirstActivity and shows it
 * in the account type field. If it equals the saved account type and cached login data is flagged,
 * it fills user id, account type and registered mobile from preferences. Any other type clears the
 * user name and mobile fields.
 */
package com.android.shilpimobile;

import android.view.View;
import android.widget.AdapterView;

class AccountSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FirstActivity activity;

    AccountSpinnerListener(FirstActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> adapt, View view, int pos, long l) {
        activity.accountType = adapt.getItemAtPosition(pos).toString();
        activity.accountTypeEditText.setText(activity.accountType);

        // The comparison is case-sensitive. A matching type with loggedInCacheData false leaves
        // the user name and mobile fields as they were.
        if (activity.accountType.equals(PreferencesHelper.getString2(FirstActivity.appContext, "accountType"))) {

            if (PreferencesHelper.getBoolean2(FirstActivity.appContext, "loggedInCacheData")) {
                activity.userNameEditText.setText(PreferencesHelper.getString2(FirstActivity.appContext, "userId"));
                activity.accountTypeEditText.setText(PreferencesHelper.getString2(FirstActivity.appContext, "accountType"));
                activity.mobileEditText.setText(PreferencesHelper.getString2(FirstActivity.appContext, "registeredMobile"));

            }
        } else {
            activity.userNameEditText.setText("");
            activity.mobileEditText.setText("");
        }
    }

    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
