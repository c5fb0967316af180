/*
 * Throttled click listener that closes its dialog without sending any result, so the builder's
 * listeners learn nothing of this tap.
 */
package com.preference.driver.ui.view;

import android.app.Dialog;
import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;

final class DialogCancelClickListener extends ThrottledClickListener {
    final DialogBuilder host;
    final Dialog dialog;

    DialogCancelClickListener(DialogBuilder dialogBuilder, Dialog dialog) {
        this.host = dialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
