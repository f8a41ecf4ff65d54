/*
 * Shows the change-contact form for the selected request. onCreateView inflates the layout, fills
 * the user line from the stored user and account IDs, and puts the two contact fields, the button
 * and the header into MainActivity statics. A ChangeContactClickListener that is given this
 * fragment handles the tap. The header text is read from the static request title, so a
 * constructor or another screen must set that title first.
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

public class changeContact extends Fragment {
		
		String contact1 = "", contact2 = "";
		
		TextView errorView;
		Boolean submitted = false;
		
		public changeContact() {}
		
		/**
		 * Stores the request code and title in shared statics, so the empty constructor's copy
		 * reuses whatever was set last.
		 */
		public changeContact(String selectedRequestVal, String selectedRequestTitleVal) {
			MainActivity.selectedRequest = selectedRequestVal;
			MainActivity.selectedRequestTitle = selectedRequestTitleVal;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			MainActivity.profileView = inflater.inflate(R.layout.change_contact, container, false);

			setRetainInstance(true);

			MainActivity.titleView = (TextView) MainActivity.profileView.findViewById(R.id.userinfo);
			errorView = (TextView) MainActivity.profileView.findViewById(R.id.pytReqError);
			MainActivity.actionButton = (Button) MainActivity.profileView.findViewById(R.id.submitParams2);
			MainActivity.titleView.setText("User ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "userId") + "\nAccount ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType"));
			
			// The contact fields go into the shared mobile and phone input statics, which
			// ChangeContactClickListener reads.
			MainActivity.mobileInput = (EditText) MainActivity.profileView.findViewById(R.id.contact1);
			MainActivity.phoneInput = (EditText) MainActivity.profileView.findViewById(R.id.contact2);

			// The listener is attached only after both input statics point at this layout's
			// fields, so a tap never sees views from an earlier screen.
			MainActivity.actionButton.setOnClickListener(new ChangeContactClickListener(this));
			
			MainActivity.headerView = (TextView) MainActivity.profileView.findViewById(R.id.tv10);
			MainActivity.headerView.setText(MainActivity.selectedRequestTitle);
			
			return MainActivity.profileView;
		}
	}
