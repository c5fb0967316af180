/*
 * Throttled click listener that closes its dialog and then sends a true result to the builder's
 * cancelListener.
 */
package com.preference.driver.ui.view;

import android.app.Dialog;
import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;

final class DialogAcceptClickListener extends ThrottledClickListener {

    final DialogBuilder host;
    final Dialog dialog;

    DialogAcceptClickListener(DialogBuilder dialogBuilder, Dialog dialog) {
        this.host = dialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before the result is sent.
        dialog.dismiss();
        // A missing cancelListener makes the click only close the dialog.
        if (host.cancelListener != null) {
            host.cancelListener.onResult(true);
        }
    }
}
