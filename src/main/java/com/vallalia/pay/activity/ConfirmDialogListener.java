/*
 * Dialog button listener that closes the confirmation dialog and then submits the payment through
 * the bank pay fragment.
 */
package com.vallalia.pay.activity;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final BankPayFragment fragment;

    ConfirmDialogListener(final BankPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The dialog is dismissed before submitPay runs, so it is gone before any further UI work
        // starts.
        dialog.dismiss();
        fragment.submitPay();
    }

}
