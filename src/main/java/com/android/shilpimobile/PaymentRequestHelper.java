package com.android.shilpimobile;

import android.content.Context;
import android.widget.TextView;

class PaymentRequestHelper {

	/**
	 * The payment request is sent with the client's branch, so the user info view shows that
	 * branch under the user and account lines.
	 */
	static void setupPaymentRequest(TextView userInfoView, Context context) {
		// This appends to the existing text, so each call adds another branch line.
		userInfoView.append("\nBranch : " + PreferencesHelper.getString2(context, "BRANCHCODE"));
	}
}
