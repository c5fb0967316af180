/*
 * Counts down 60 seconds in 1-second ticks on the recharge fragment's resend button, keeping it
 * disabled and showing the seconds left, then turns it back on with the get-code label.
 */
package com.vallalia.pay;

import android.os.CountDownTimer;

final class ResendCodeTimer extends CountDownTimer {
    final TTSPaymentBalanceRechargeFragment fragment;

    ResendCodeTimer(TTSPaymentBalanceRechargeFragment fragment) {
        super(60000L, 1000L);
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        fragment.resendButton.setEnabled(true);
        fragment.resendButton.setText("获取验证码");
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        fragment.resendButton.setEnabled(false);
        // Example: 42,500 ms left shows 42, because integer division drops the fraction.
        fragment.resendButton.setText("重获验证码(" + millisUntilFinished / 1000L + ")");
    }
}
