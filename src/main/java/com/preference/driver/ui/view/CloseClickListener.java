/*
 * Throttled click listener that closes its dialog and reports no result to the builder's
 * listeners.
 */
package com.preference.driver.ui.view;

import android.app.Dialog;
import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;

/**
 * Holds the builder and dialog captured at creation; only the dialog is used on click.
 */
final class CloseClickListener extends ThrottledClickListener {
    final DialogBuilder host;
    final Dialog dialog;

    CloseClickListener(DialogBuilder dialogBuilder, Dialog dialog) {
        this.host = dialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
