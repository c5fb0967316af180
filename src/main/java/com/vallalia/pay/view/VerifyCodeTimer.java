/*
 * Counts down 60 seconds in one-second ticks for the balance pay view's send-code button,
 * disabling it with a seconds-left label on each tick and restoring its label and enabled state
 * when finished.
 */
package com.vallalia.pay.view;

import android.os.CountDownTimer;

final class VerifyCodeTimer extends CountDownTimer {
    final BalancePayView payView;

    VerifyCodeTimer(BalancePayView payView) {
        super(60000L, 1000L);
        this.payView = payView;
    }

    public final void onTick(long millisUntilFinished) {
        // 30000 ms left shows as "30s".
        this.payView.sendCodeButton.setText("重新获取(" + millisUntilFinished / 1000L + "s)");
        this.payView.sendCodeButton.setEnabled(false);
    }

    public final void onFinish() {
        this.payView.sendCodeButton.setText("获取验证码");
        this.payView.sendCodeButton.setEnabled(true);
    }
}
