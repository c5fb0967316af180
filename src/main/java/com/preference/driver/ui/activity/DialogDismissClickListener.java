/*
 * Click handler whose only action is asking the owning BaseDialogActivity to dismiss the dialog
 * passed at construction, through dismissObsoleteDialog.
 */
package com.preference.driver.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;

final class DialogDismissClickListener extends ThrottledClickListener {
    final Dialog dialog;
    final BaseDialogActivity activity;

    DialogDismissClickListener(BaseDialogActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.dismissObsoleteDialog(dialog);
    }
}
