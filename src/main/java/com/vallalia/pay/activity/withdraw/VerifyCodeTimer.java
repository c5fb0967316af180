/*
 * Locks the withdraw screen's verification-code button for a sixty-second countdown, showing the
 * seconds left, then re-enables it with its original label.
 */
package com.vallalia.pay.activity.withdraw;

import android.os.CountDownTimer;

/**
 * 银行卡提现时获取验证码计数器
 */
final class VerifyCodeTimer extends CountDownTimer {
    final WithdrawActivity activity;

    VerifyCodeTimer(WithdrawActivity activity) {
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.activity.verifyCodeButton.setEnabled(false);
        // Integer division truncates, so 59,400 ms remaining shows as 59.
        this.activity.verifyCodeButton.setText("重获验证码(" + millisUntilFinished / 1000 + ")");
    }

    @Override
    public final void onFinish() {
        this.activity.verifyCodeButton.setEnabled(true);
        this.activity.verifyCodeButton.setText("获取验证码");
    }
}
