/*
 * Calls fillCardHolderId on the card pay view after every edit of the watched field. Only
 * afterTextChanged acts, so the pay view reads the text once the change is complete.
 */
package com.vallalia.pay.view;

import android.text.Editable;
import android.text.TextWatcher;

final class CommonCardWatcher implements TextWatcher {
    final CommonCardPayView payView;

    CommonCardWatcher(CommonCardPayView payView) {
        this.payView = payView;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable s) {
        this.payView.fillCardHolderId();
    }
}
