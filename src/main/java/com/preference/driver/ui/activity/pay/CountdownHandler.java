/*
 * Turns countdown ticks into updates of the activity's get-verify-code view. CountdownTask sends
 * the seconds left as msg.what, and this handler shows the remaining time on the looper it was
 * created on. At zero it stops the timer and makes the link clickable again.
 */
package com.preference.driver.ui.activity.pay;

import android.os.Handler;
import android.os.Message;

import com.preference.driver.R;

final class CountdownHandler extends Handler {
	
	final SetPayPwd1Activity activity;
	
	CountdownHandler(SetPayPwd1Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Zero or below ends the countdown. Cancel is skipped when countdownTimer is already null,
		// and onCountdownFinished runs only after the view is clickable again.
		if (msg.what <= 0) {
			if (activity.countdownTimer != null) {
				activity.countdownTimer.cancel();
				activity.clearCountdownTimer();
			}
			activity.getVerifyCodeView.setText(R.string.verify_code_get_repeat);
			activity.getVerifyCodeView.getPaint().setUnderlineText(true);
			activity.getVerifyCodeView.setEnabled(true);
			activity.getVerifyCodeView.setTextColor(activity.getResources().getColor(R.color.common_blue));
			activity.getVerifyCodeView.setOnClickListener(activity);
			activity.onCountdownFinished();
		} else {
			// For msg.what 59, the view shows verify_code_ing_after formatted with 59, grey and
			// not underlined. setEnabled(false) is called only while the view is still enabled.
			if (activity.getVerifyCodeView.isEnabled()) {
				activity.getVerifyCodeView.setEnabled(false);
			}
			activity.getVerifyCodeView.getPaint().setUnderlineText(false);
			activity.getVerifyCodeView.setTextColor(activity.getResources().getColor(R.color.common_grey_dark));
			activity.getVerifyCodeView.setText(String.format(
					activity.getString(R.string.verify_code_ing_after), msg.what));
		}
	};
}
