/*
 * Throttled click listener whose click only dismisses the dialog; no builder listener is called.
 */
package com.preference.driver.ui.view;

import android.app.Dialog;
import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;

final class DialogDismissClickListener extends ThrottledClickListener {
    final DialogBuilder host;
    final Dialog dialog;

    DialogDismissClickListener(DialogBuilder hoster, Dialog dialog) {
        this.host = hoster;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
