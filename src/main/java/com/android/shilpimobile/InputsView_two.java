/*
 * Builds the amount-entry screen for the request named in MainActivity.selectedRequest: it
 * inflates the layout into MainActivity.profileView, fills the user line, builds requestKey, and
 * stores the submit button and the amount and description fields in MainActivity's static fields.
 * A SubmitAmountListener holding this fragment handles the button. Only GetPaymentRequest also
 * runs PaymentRequestHelper.setupPaymentRequest.
 */
package com.android.shilpimobile;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.shilpi.shilpimobile.R;

public class InputsView_two extends Fragment {
    TextView errorView;

    public InputsView_two() {
    }

    /**
     * Writes the request and title into MainActivity's static fields, where onCreateView reads
     * them.
     */
    public InputsView_two(String request, String title) {
        MainActivity.selectedRequest = request;
        MainActivity.selectedRequestTitle = title;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        MainActivity.profileView = layoutInflater.inflate(R.layout.input_screen_fragment_two, viewGroup, false);
        this.setRetainInstance(true);
        MainActivity.inputsDisabled = true;
        MainActivity.titleView = (TextView)MainActivity.profileView.findViewById(R.id.userinfo);
        // errorView is the only widget kept in this fragment; the others go into static fields.
        this.errorView = (TextView)MainActivity.profileView.findViewById(R.id.pytReqError);
        MainActivity.titleView.setText("User ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "userId") + "\nAccount ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType"));
        // Same format as the other input screen: request, account type and user id joined with
        // '~'.
        MainActivity.requestKey = MainActivity.selectedRequest + "~" + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType") + "~" + PreferencesHelper.getString2(MainActivity.currentActivity, "userId");
        MainActivity.actionButton = (Button)MainActivity.profileView.findViewById(R.id.submitParams2);
        MainActivity.paymentAmountInput = (EditText)MainActivity.profileView.findViewById(R.id.REQ_AMT);
        MainActivity.paymentDescriptionInput = (EditText)MainActivity.profileView.findViewById(R.id.REQ_DSC);
        if (MainActivity.selectedRequest.equals("GetPaymentRequest")) {
            PaymentRequestHelper.setupPaymentRequest(MainActivity.titleView, MainActivity.appContext);
        }
        MainActivity.actionButton.setOnClickListener(new SubmitAmountListener(this));
        MainActivity.headerView = (TextView)MainActivity.profileView.findViewById(R.id.tv10);
        MainActivity.headerView.setText(MainActivity.selectedRequestTitle);
        return MainActivity.profileView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
