/*
 * Throttled click listener that closes its dialog and then, if the builder has a cancelListener,
 * sends it a true result.
 */
package com.preference.driver.ui.view;

import android.app.Dialog;
import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;

final class DialogConfirmClickListener extends ThrottledClickListener {
    final DialogBuilder host;
    final Dialog dialog;

    DialogConfirmClickListener(DialogBuilder dialogBuilder, Dialog dialog) {
        this.host = dialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is closed before the result is sent.
        dialog.dismiss();
        if (host.cancelListener != null) {
            host.cancelListener.onResult(true);
        }
    }
}
