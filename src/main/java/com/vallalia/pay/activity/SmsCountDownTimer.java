/*
 * Sixty-second cooldown for the bank form's verification code button: it stays disabled and shows
 * the seconds left, then is enabled again with its normal label.
 */
package com.vallalia.pay.activity;

import android.os.CountDownTimer;

final class SmsCountDownTimer extends CountDownTimer {

    final BankPayFragment fragment;

    SmsCountDownTimer(final BankPayFragment fragment) {
        super(60000L, 1000L);

        this.fragment = fragment;
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        fragment.verifyCodeButton.setEnabled(false);
        // Integer division gives whole seconds; for example, 30999 ms remaining shows 30.
        fragment.verifyCodeButton.setText("重获验证码(" + millisUntilFinished / 1000L + ")");
    }

    @Override
    public final void onFinish() {
        fragment.verifyCodeButton.setEnabled(true);
        fragment.verifyCodeButton.setText("获取验证码");
    }

}
