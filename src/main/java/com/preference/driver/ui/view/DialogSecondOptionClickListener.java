/*
 * Throttled click listener that closes its dialog and reports option 2 to the builder's
 * cancelListener.
 */
package com.preference.driver.ui.view;

import android.app.Dialog;
import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;

final class DialogSecondOptionClickListener extends ThrottledClickListener {
    final DialogBuilder host;
    final Dialog dialog;

    DialogSecondOptionClickListener(DialogBuilder dialogBuilder, Dialog dialog) {
        this.host = dialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (host.cancelListener != null) {
            // The view is passed as null, and 2 tells this choice apart from the first option's 1.
            host.cancelListener.onClick(null, 2);
        }
    }
}
