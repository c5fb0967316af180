/*
 * Handles a tap in the bank-choice dialog. It stores the tapped position as the activity's
 * selected bank, refreshes the bank fields only when that position changed, and closes the dialog
 * every time.
 */
package com.vallalia.pay.activity.withdraw;

import android.content.DialogInterface;

/**
 * 银行选择事件
 */
final class BankChoiceListener implements DialogInterface.OnClickListener {
    final AddBankCardActivity activity;

    BankChoiceListener(AddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.activity.selectedBankIndex != which) {
            this.activity.selectedBankIndex = which;
            this.activity.updateBankFields();
        }

        dialog.dismiss();
    }
}
