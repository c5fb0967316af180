/*
 * Counts down 60 seconds in one-second ticks, keeping the verify-code button disabled and showing
 * the seconds left, then re-enables it with its normal label when done.
 */
package com.vallalia.pay.view;

import android.os.CountDownTimer;

final class ResendCodeTimer extends CountDownTimer {
    final CommonCardPayView payView;

    ResendCodeTimer(CommonCardPayView payView) {
        super(60000L, 1000L);
        this.payView = payView;
    }

    public final void onTick(long millisUntilFinished) {
        this.payView.btnVerifyCode.setEnabled(false);
        // Integer division rounds down, so 59400 ms left shows 59.
        this.payView.btnVerifyCode.setText("重获验证码(" + millisUntilFinished / 1000L + ")");
    }

    public final void onFinish() {
        this.payView.btnVerifyCode.setEnabled(true);
        this.payView.btnVerifyCode.setText("获取验证码");
    }
}
