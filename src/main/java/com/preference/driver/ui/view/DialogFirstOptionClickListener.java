/*
 * Throttled click listener that closes its dialog and reports option 1 to the builder's
 * cancelListener.
 */
package com.preference.driver.ui.view;

import android.app.Dialog;
import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;

final class DialogFirstOptionClickListener extends ThrottledClickListener {
    final DialogBuilder host;
    final Dialog dialog;

    DialogFirstOptionClickListener(DialogBuilder dialogBuilder, Dialog dialog) {
        this.host = dialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (host.cancelListener != null) {
            // The view argument is null and 1 marks this option; the second-option listener sends
            // 2 on the same path.
            host.cancelListener.onClick(null, 1);
        }
    }
}
