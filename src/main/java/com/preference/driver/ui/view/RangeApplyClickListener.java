/*
 * Throttled click listener that closes its dialog and then sends the shared range bean, followed
 * by true, to the builder's cancelListener.
 */
package com.preference.driver.ui.view;

import android.app.Dialog;
import android.view.View;

import com.preference.driver.data.DoubleSeekBarBean;
import com.preference.driver.toast.ThrottledClickListener;

final class RangeApplyClickListener extends ThrottledClickListener {
    final DialogBuilder host;
    final Dialog dialog;
    final DoubleSeekBarBean bean;

    RangeApplyClickListener(DialogBuilder dialogBuilder, Dialog dialog, DoubleSeekBarBean doubleSeekBarBean) {
        this.host = dialogBuilder;
        this.dialog = dialog;
        this.bean = doubleSeekBarBean;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (host.cancelListener != null) {
            // The bean holds the last left and right values written by RangeChangeListener.
            host.cancelListener.onResult(bean);
            host.cancelListener.onResult(true);
        }
    }
}
