/*
 * Handles a tap in the bank choice dialog by storing the tapped index as bankIndex and refreshing
 * the pay view, then closes the dialog.
 */
package com.vallalia.pay.view;

import android.content.DialogInterface;

final class ChoiceSelectListener implements DialogInterface.OnClickListener {
    final CommonCardPayView payView;

    ChoiceSelectListener(CommonCardPayView payView) {
        this.payView = payView;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Tapping the current entry again skips the refresh.
        if (this.payView.bankIndex != which) {
            this.payView.bankIndex = which;
            this.payView.refresh();
        }
        dialog.dismiss();
    }
}
