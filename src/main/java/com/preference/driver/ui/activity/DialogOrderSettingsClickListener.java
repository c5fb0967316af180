/*
 * Click handler that first dismisses its dialog through the activity and then opens the
 * match-order settings screen with MatchOrderSettingsActivity.show, using the same activity as the
 * starting context.
 */
package com.preference.driver.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;

final class DialogOrderSettingsClickListener extends ThrottledClickListener {
    final Dialog dialog;
    final BaseDialogActivity activity;

    DialogOrderSettingsClickListener(BaseDialogActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.dismissObsoleteDialog(dialog);
        MatchOrderSettingsActivity.show(activity);
    }
}
