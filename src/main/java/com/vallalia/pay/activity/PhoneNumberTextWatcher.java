/*
 * Enables the validate button only while the phone number field holds exactly 11 characters; with
 * 10 or 12 characters the button is disabled.
 */
package com.vallalia.pay.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneNumberTextWatcher implements TextWatcher {

    final OrderValidateActivity activity;

    PhoneNumberTextWatcher(final OrderValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Checked in onTextChanged, where s already holds the new text, so the other two callbacks
        // are left empty.
        activity.validateBtn.setEnabled(s.toString().length() == 11);
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }

}
