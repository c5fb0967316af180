/*
 * Debounces search input: each text change cancels the pending query message and, for non-empty
 * text, posts a new one to the activity's handler after a delay.
 */
package com.preference.driver.ui.activity.address;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final AddressQueryActivity activity;

    SearchTextWatcher(AddressQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Restart the delayed query so it only runs once typing pauses
        activity.handler.removeMessages(1);
        if (s.length() > 0) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = s.toString();
            // Example: typing a, then b within 300 ms, removes the first message, so only one
            // query, for ab, reaches QueryHandler.
            activity.handler.sendMessageDelayed(msg, 300);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
