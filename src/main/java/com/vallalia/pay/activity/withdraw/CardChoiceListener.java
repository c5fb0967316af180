/*
 * Handles a tap in the card-choice dialog on the withdraw screen. It stores the tapped position as
 * the card index, refreshes the view only if the index differs, then dismisses the dialog.
 */
package com.vallalia.pay.activity.withdraw;

import android.content.DialogInterface;

/**
 * 银行卡选择事件
 */
final class CardChoiceListener implements DialogInterface.OnClickListener {
    final WithdrawActivity activity;

    CardChoiceListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.activity.cardIndex != which) {
            this.activity.cardIndex = which;
            this.activity.refreshView();
        }

        dialog.dismiss();
    }
}
