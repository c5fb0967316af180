/*
 * Handles a pick in the recharge option list dialog, where the clicked index i selects an entry of
 * the fragment's options array.
 */
package com.vallalia.pay;

import android.content.DialogInterface;

final class RechargeOptionClickListener implements android.content.DialogInterface.OnClickListener {

    RechargeOptionClickListener(TTSPaymentBalanceRechargeFragment fragment) {

        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int i) {
        // Only a changed choice updates the label and clears the input, so picking the current
        // option again keeps typed text but still calls onOptionSelected.
        if(fragment.selectedIndex != i) {
            fragment.optionView.setText(fragment.options[fragment.selectedIndex = i]);
            fragment.inputView.setText("");
        }
        fragment.onOptionSelected(fragment.options[fragment.selectedIndex]);
        dialog.dismiss();
    }

    final TTSPaymentBalanceRechargeFragment fragment;
}
