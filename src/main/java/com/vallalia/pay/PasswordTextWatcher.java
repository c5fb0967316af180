/*
 * Enables the verify-code button once the watched field has text and disables it when the field is
 * emptied. This happens only while no countdown timer is set, so a running countdown keeps control
 * of the button.
 */
package com.vallalia.pay;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordTextWatcher implements TextWatcher {
    final TTSPaymentBalancePswCreateActivity activity;

    PasswordTextWatcher(TTSPaymentBalancePswCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // A null text is handled like an empty one.
        if ((text != null) && (text.length() > 0)) {
            if (activity.countDownTimer == null)
                activity.verifyCodeButton.setEnabled(true);
        } else if (activity.countDownTimer == null) {
            activity.verifyCodeButton.setEnabled(false);
        }
    }
}
