/*
 * Shows the change-password form for the selected request. onCreateView inflates the layout, fills
 * the user line, and builds MainActivity.requestKey from the request code and the stored account
 * and user IDs. It then puts the three password fields, the button and the header into
 * MainActivity statics, and a ChangePasswordClickListener given this fragment handles the tap.
 * Because all of this state is static, the form that was inflated last owns it.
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

public class changePassword extends Fragment {
		
		String oldPassword, newPassword1, newPassword2;
		TextView errorView;
		Boolean submitted = false;
		
		public changePassword() {}
		
		public changePassword(String selectedRequestVal, String selectedRequestTitleVal) {
			MainActivity.selectedRequest = selectedRequestVal;
			MainActivity.selectedRequestTitle = selectedRequestTitleVal;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			MainActivity.profileView = inflater.inflate(R.layout.input_screen_fragment_three, container, false);

			setRetainInstance(true);

			MainActivity.titleView = (TextView) MainActivity.profileView.findViewById(R.id.userinfo);
			errorView = (TextView) MainActivity.profileView.findViewById(R.id.pytReqError);
			MainActivity.titleView.setText("User ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "userId") + "\nAccount ID : " + PreferencesHelper.getString2(MainActivity.currentActivity, "accountType"));
			
			MainActivity.requestKey = "";
			// The key joins three parts with tildes in a fixed order: request, account, user. For
			// example, request CP with account SH1001 and user RAVI gives CP~SH1001~RAVI.
			MainActivity.requestKey = 
        			MainActivity.selectedRequest + "~" + 
        			PreferencesHelper.getString2(MainActivity.currentActivity, "accountType") + "~" + 
        			PreferencesHelper.getString2(MainActivity.currentActivity, "userId");
			
			// The shared context is pointed at the current activity on every inflate, so it
			// follows the live screen.
			MainActivity.appContext = MainActivity.currentActivity;
			MainActivity.actionButton = (Button) MainActivity.profileView.findViewById(R.id.submitParams2);

			// The old password, the new password and its confirmation go into the shared password
			// statics.
			MainActivity.oldPasswordInput = (EditText) MainActivity.profileView.findViewById(R.id.oldpw);
			MainActivity.newPasswordInput = (EditText) MainActivity.profileView.findViewById(R.id.newpw1);
			MainActivity.confirmPasswordInput = (EditText) MainActivity.profileView.findViewById(R.id.newpw2);

			// The listener is attached last, after the key, the context and the three password
			// statics all belong to this view.
			MainActivity.actionButton.setOnClickListener(new ChangePasswordClickListener(this));
			
			MainActivity.headerView = (TextView) MainActivity.profileView.findViewById(R.id.tv10);
			MainActivity.headerView.setText(MainActivity.selectedRequestTitle);
			
			return MainActivity.profileView;
		}
	}
