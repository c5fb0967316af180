/*
 * Dialog button handler that dismisses the dialog and pops the recharge fragment's back stack
 * entry, returning without passing any result.
 */
package com.vallalia.pay;

import android.content.DialogInterface;

final class PopBackClickListener implements android.content.DialogInterface.OnClickListener {

    PopBackClickListener(TTSPaymentBalanceRechargeFragment fragment) {

        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        fragment.getFragmentManager().popBackStack();
    }

    final TTSPaymentBalanceRechargeFragment fragment;
}
