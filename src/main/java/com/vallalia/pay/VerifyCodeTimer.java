/*
 * Runs a 60-second countdown in 1-second ticks on the password-creation screen's verify-code
 * button, which stays disabled and shows the seconds left. At the end the label is restored, the
 * button is enabled only if the phone field has text, and the activity's onTimerFinished is
 * called.
 */
package com.vallalia.pay;

import android.os.CountDownTimer;
import android.text.TextUtils;

final class VerifyCodeTimer extends CountDownTimer {
    final TTSPaymentBalancePswCreateActivity activity;

    VerifyCodeTimer(TTSPaymentBalancePswCreateActivity activity) {
        super(60000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.verifyCodeButton.setText("获取验证码");
        if (TextUtils.isEmpty(activity.phoneEdit.getText().toString()))
            activity.verifyCodeButton.setEnabled(false);
        else
            activity.verifyCodeButton.setEnabled(true);
        activity.onTimerFinished();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.verifyCodeButton.setText("重新获取(" + millisUntilFinished / 1000L + "s)");
        activity.verifyCodeButton.setEnabled(false);
    }
}
