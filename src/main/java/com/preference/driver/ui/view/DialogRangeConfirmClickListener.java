/*
 * Throttled click listener for a checkbox-list dialog that closes the dialog, then passes the
 * adapter's items and a true result to the builder's cancelListener.
 */
package com.preference.driver.ui.view;

import android.app.Dialog;
import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.ui.checkbox.CheckBoxAdapter;

final class DialogRangeConfirmClickListener extends ThrottledClickListener {
    final DialogBuilder host;
    final Dialog dialog;
    final CheckBoxAdapter adapter;

    DialogRangeConfirmClickListener(DialogBuilder dialogBuilder, Dialog dialog, CheckBoxAdapter adapter) {
        this.host = dialogBuilder;
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (host.cancelListener != null) {
            // With no adapter only the true result is sent; with one, the item list is delivered
            // first and true follows.
            if (adapter != null) {
                host.cancelListener.onResult(adapter.getItems());
            }

            // This runs whether or not an adapter was supplied.
            host.cancelListener.onResult(true);
        }
    }
}
