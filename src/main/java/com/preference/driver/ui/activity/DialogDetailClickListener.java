/*
 * Click handler that opens a fixed hybrid detail page through SchemeOpener and then dismisses the
 * given dialog through the activity. The page opens before the dismissal and uses the activity
 * itself as its context.
 */
package com.preference.driver.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.preference.driver.hy.SchemeOpener;
import com.preference.driver.toast.ThrottledClickListener;

final class DialogDetailClickListener extends ThrottledClickListener {
    final Dialog dialog;
    final BaseDialogActivity activity;

    DialogDetailClickListener(BaseDialogActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        SchemeOpener.openHybridPage(activity, "https://portal.example/driverhome/detail?itemId=115");
        activity.dismissObsoleteDialog(dialog);
    }
}
