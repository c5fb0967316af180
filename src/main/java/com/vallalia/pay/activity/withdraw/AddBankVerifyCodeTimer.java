/*
 * Locks the add-card screen's verification-code button for a sixty-second countdown, then
 * re-enables it with its original label.
 */
package com.vallalia.pay.activity.withdraw;

import android.os.CountDownTimer;

/**
 * 获取验证码计数器
 */
final class AddBankVerifyCodeTimer extends CountDownTimer {
    final AddBankCardActivity activity;

    AddBankVerifyCodeTimer(AddBankCardActivity activity) {
        super(60000L, 1000L);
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
