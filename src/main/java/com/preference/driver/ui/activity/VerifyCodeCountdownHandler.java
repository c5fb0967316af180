package com.preference.driver.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Counts the verify-code button down once a second ("60秒后重发" ... ). At zero the timer is
 * cancelled, the count goes back to 60 and the button can send a new code.
 */
final class VerifyCodeCountdownHandler extends Handler {
    final VerifyPhoneActivity activity;

    VerifyCodeCountdownHandler(VerifyPhoneActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.verifyCodeButton == null) {
            return;
        }
        if (activity.countdownSeconds > 0) {
            activity.verifyCodeButton.setText(activity.countdownSeconds + "秒后重发");
            activity.countdownSeconds--;
        } else {
            if (activity.countdownTimer != null) {
                activity.countdownTimer.cancel();
                activity.countdownTimer = null;
            }
            activity.countdownSeconds = 60;
            activity.verifyCodeButton.setText("重新获取");
            activity.verifyCodeButton.setEnabled(true);
            activity.verifyCodeButton.setOnClickListener(activity);
        }
    }
}
