/*
 * Click handler that opens an optional hybrid page and then dismisses its dialog.
 */
package com.preference.driver.ui.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.preference.driver.hy.SchemeOpener;
import com.preference.driver.toast.ThrottledClickListener;

final class DialogLinkClickListener extends ThrottledClickListener {
    final String url;
    final Dialog dialog;
    final BaseDialogActivity activity;

    DialogLinkClickListener(BaseDialogActivity activity, String url, Dialog dialog) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // A null or empty url skips the page, but the dialog is still dismissed below; the page
        // opens with the activity's mContext rather than the activity.
        if (!TextUtils.isEmpty(url)) {
            SchemeOpener.openHybridPage(activity.mContext, url);
        }
        activity.dismissObsoleteDialog(dialog);
    }
}
