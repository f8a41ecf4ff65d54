/*
 * Shows the change-address form for the selected request. onCreateView inflates the layout, writes
 * the stored user and account IDs into the user line, and puts the button, the four address fields
 * and the header into MainActivity statics rather than fields of this fragment. A tap is handled
 * by a ChangeAddressClickListener that is given this fragment. The request code and title come
 * from statics as well, so they must be set before onCreateView runs.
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

public class changeAddress extends Fragment {
		
		String addressLine1 = "", addressLine2 = "", addressLine3 = "", addressLine4 = "";
		TextView errorView;
		Boolean submitted = false;
		
		public changeAddress() {}
		
		/**
		 * Writes the request code and title into MainActivity statics, not into fields, so a copy
		 * rebuilt through the empty constructor still shows the last title that was set.
		 */
		public changeAddress(String selectedRequestVal, String selectedRequestTitleVal) {
			MainActivity.selectedRequest = selectedRequestVal;
			MainActivity.selectedRequestTitle = selectedRequestTitleVal;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			MainActivity.profileView = inflater.inflate(R.layout.change_address, container, false);
   
			// Keeps this instance across configuration changes, but onCreateView still runs again
			// and rebinds every static to the new views.
			setRetainInstance(true);

			MainActivity.titleView = (TextView) MainActivity.profileView.findViewById(R.id.userinfo);
			errorView = (TextView) MainActivity.profileView.findViewById(R.id.pytReqError);
			MainActivity.titleView.setText("User ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "userId") + "\nAccount ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType"));

			MainActivity.actionButton = (Button) MainActivity.profileView.findViewById(R.id.submitParams2);
			
			// The four address lines go into the shared address line statics, which
			// ChangeAddressClickListener reads.
			MainActivity.addressLine1Input = (EditText) MainActivity.profileView.findViewById(R.id.addline1);
			MainActivity.addressLine2Input = (EditText) MainActivity.profileView.findViewById(R.id.addline2);
			MainActivity.addressLine3Input = (EditText) MainActivity.profileView.findViewById(R.id.addline3);
			MainActivity.addressLine4Input = (EditText) MainActivity.profileView.findViewById(R.id.addline4);
	
			MainActivity.actionButton.setOnClickListener(new ChangeAddressClickListener(this));
			
			MainActivity.headerView = (TextView) MainActivity.profileView.findViewById(R.id.tv10);
			MainActivity.headerView.setText(MainActivity.selectedRequestTitle);
			
			return MainActivity.profileView;
		}
	}
