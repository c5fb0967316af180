/*
 * Checks the confirmation password against the first password field on every edit of the
 * confirmation field. It shows a tick or a cross in pwd2StatusView once six or more characters are
 * entered.
 */
package com.preference.driver.ui.activity.pay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.preference.driver.R;

final class PwdConfirmWatcher implements TextWatcher {
	final SetPayPwd2Activity activity;

	PwdConfirmWatcher(SetPayPwd2Activity activity) {
		this.activity = activity;
	}
	@Override
	public final void afterTextChanged(Editable s) {
		String digit = s.toString().trim();
		// Five characters or fewer after trimming hide the icon. So "12345" shows nothing, and
		// "123456" is compared.
		if (TextUtils.isEmpty(digit) || digit.length() <= 5) {
			activity.pwd2StatusView.setVisibility(View.GONE);
		} else {
			// The trimmed confirmation is compared with the first field's text as typed. Equal
			// text shows the right-check image, anything else the wrong-check image.
			String inner = activity.pwd1Input.getText().toString();
			if (digit.equals(inner)) {
				activity.pwd2StatusView.setImageResource(R.drawable.reg_check_right);
			} else {
				activity.pwd2StatusView.setImageResource(R.drawable.reg_check_wrong);
			}
			activity.pwd2StatusView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
