/*
 * Sends a tap on the back control to SetPayPwd2Activity.onBackPressed, so the tap gets the same
 * handling as the system back key.
 */
package com.preference.driver.ui.activity.pay;

import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;

final class SetPayPwd2BackListener extends ThrottledClickListener {
	
	final SetPayPwd2Activity activity;

	SetPayPwd2BackListener(SetPayPwd2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}

}
