/*
 * Turns every lowercase "x" typed into the ID-card field into an uppercase "X".
 */
package com.preference.driver.ui.activity.pay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class PwdTextWatcher implements TextWatcher {
	
	final SetPayPwd1Activity activity;

	PwdTextWatcher(SetPayPwd1Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		if (s != null) {
			String str = s.toString();
			if (!TextUtils.isEmpty(str) && str.contains("x")) {
				// setText calls this watcher again, but the new text has no "x", so the loop ends
				// after one extra pass.
				activity.identiCardEdit.setText(str.replaceAll("x", "X"));
				// Replacing "x" with "X" keeps the length, so this puts the cursor at the end.
				activity.identiCardEdit.setSelection(str.length());
			}
		}
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {};

}
