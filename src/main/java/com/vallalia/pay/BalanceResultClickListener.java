/*
 * Dialog button handler that dismisses the dialog and pops the recharge fragment off the back
 * stack. It then hands the balance from the given result to the fragment's target fragment under
 * the extra "price".
 */
package com.vallalia.pay;

import android.content.DialogInterface;
import android.content.Intent;

import com.vallalia.model.response.pay.TTSBalanceInfoResult;

final class BalanceResultClickListener implements android.content.DialogInterface.OnClickListener {

    BalanceResultClickListener(TTSPaymentBalanceRechargeFragment fragment, TTSBalanceInfoResult balanceResult) {

        this.fragment = fragment;
        this.balanceResult = balanceResult;
    }

    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        fragment.getFragmentManager().popBackStack();
        Intent intent = new Intent();
        intent.putExtra("price", balanceResult.data.balance);
        // -1 is Activity.RESULT_OK, and the target request code lets the receiving fragment tell
        // which of its requests this reply answers.
        fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(), -1, intent);
    }

    final TTSPaymentBalanceRechargeFragment fragment;
    final TTSBalanceInfoResult balanceResult;
}
