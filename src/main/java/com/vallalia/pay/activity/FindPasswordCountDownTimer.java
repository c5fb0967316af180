/*
 * Sixty-second cooldown for the verification code button, ticking once a second, with the button
 * disabled until time runs out.
 */
package com.vallalia.pay.activity;

import android.os.CountDownTimer;

final class FindPasswordCountDownTimer extends CountDownTimer {

    final FindPasswordActivity activity;

    FindPasswordCountDownTimer(final FindPasswordActivity activity) {
        super(60000L, 1000L);

        this.activity = activity;
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        activity.verifyCodeButton.setEnabled(false);
        // Integer division shows whole seconds left; for example, 59600 ms remaining shows 59.
        activity.verifyCodeButton.setText("重获验证码(" + millisUntilFinished / 1000L + ")");
    }

    @Override
    public final void onFinish() {
        // When time runs out, the button is enabled again and gets back its normal label.
        activity.verifyCodeButton.setEnabled(true);
        activity.verifyCodeButton.setText("获取验证码");
    }

}
