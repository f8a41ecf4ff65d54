/*
 * Copies the text of the selected spinner entry into RegisterActivity.selectedAccountType and
 * shows it in the account type field. Clearing the selection changes nothing.
 */
package com.android.shilpimobile;

import android.view.View;
import android.widget.AdapterView;

class RegisterAccountSpinnerListener implements AdapterView.OnItemSelectedListener {
    final RegisterActivity activity;

    RegisterAccountSpinnerListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> adapt, View view, int pos, long l) {
        activity.selectedAccountType = adapt.getItemAtPosition(pos).toString();
        activity.accountTypeField.setText(activity.selectedAccountType);
    }

    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
