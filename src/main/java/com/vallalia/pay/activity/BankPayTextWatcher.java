/*
 * Text watcher that re-checks after every edit whether the pay button should be enabled; the
 * before-change and during-change callbacks do nothing.
 */
package com.vallalia.pay.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class BankPayTextWatcher implements TextWatcher {

    final BankPayFragment fragment;

    BankPayTextWatcher(final BankPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Runs after the edit is applied, so setPayButtonEnable reads the field's new contents.
        fragment.setPayButtonEnable();
    }

}
