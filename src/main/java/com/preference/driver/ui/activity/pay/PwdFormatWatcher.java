/*
 * Checks the first payment password on every edit and drives two things from it: the tick or cross
 * in pwd1StatusView, and whether the confirmation field can be typed in.
 */
package com.preference.driver.ui.activity.pay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.preference.driver.R;
import com.preference.driver.tools.PasswordUtils;

final class PwdFormatWatcher implements TextWatcher {
		
	final SetPayPwd2Activity activity;

	PwdFormatWatcher(SetPayPwd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String digit = s.toString().trim();
		// Entries of five characters or fewer hide the icon and lock the confirmation field, so
		// "12345" keeps it disabled.
		if (TextUtils.isEmpty(digit) || digit.length() <= 5) {
			activity.pwd1StatusView.setVisibility(View.GONE);
			activity.pwd2Input.setEnabled(false);
		} else {
			// From six characters on, PasswordUtils.isValidPassword decides both the icon and
			// whether the confirmation field is enabled.
			if (PasswordUtils.isValidPassword(digit)) {
				activity.pwd1StatusView.setImageResource(R.drawable.reg_check_right);
				activity.pwd2Input.setEnabled(true);
			} else {
				activity.pwd1StatusView.setImageResource(R.drawable.reg_check_wrong);
				activity.pwd2Input.setEnabled(false);
			}
			activity.pwd1StatusView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
