/*
 * Plain, unthrottled click listener, so each tap calls dismiss on the dialog.
 */
package com.preference.driver.ui.view;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final DialogBuilder host;
    final Dialog dialog;

    DismissClickListener(DialogBuilder dialogBuilder, Dialog dialog) {
        this.host = dialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
