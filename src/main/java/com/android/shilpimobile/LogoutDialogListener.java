/*
 * Handles the logout confirmation. The positive button clears the logged-in flag and the stored
 * password, and also clears the cache and save flags when the activity is open. It then launches
 * FirstActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes MainActivity. The negative button only
 * dismisses the dialog.
 */
package com.android.shilpimobile;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	LogoutDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			PreferencesHelper.putBoolean2(activity.getApplicationContext(),"loggedIn", false);
			PreferencesHelper.putString2(activity.getApplicationContext(),"password", "");
			// These writes go through the activity itself rather than the application context, and
			// loggedIn is set to false a second time.
			if (activity.isOpen) {
				PreferencesHelper.putBoolean2(activity,"loggedIn", false);
				PreferencesHelper.putBoolean2(activity,"loggedInCacheData", false);
				PreferencesHelper.putBoolean2(activity,"loggedInSaveData", false);
			}

			// Starting login activity
			Intent intentLogout = new Intent(activity, FirstActivity.class);

			// Closing all the Activities
			intentLogout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			activity.startActivity(intentLogout);
			System.gc();
			// finish() comes after startActivity(), so the login screen is already requested when
			// this activity closes.
			activity.finish();
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			dialog.dismiss();
			break;
		}
	}
}
