/*
 * Click handler that hands the dialog given at construction to the activity's
 * dismissObsoleteDialog on each click and does nothing else.
 */
package com.preference.driver.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;

final class DialogDismissListener extends ThrottledClickListener {
    final Dialog dialog;
    final BaseDialogActivity activity;

    DialogDismissListener(BaseDialogActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.dismissObsoleteDialog(dialog);
    }
}
