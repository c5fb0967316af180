/*
 * Handles a pick in the coupon dialog: a new index is stored and the coupon view redrawn, the
 * coupon switch is turned on, and the fragment runs its click action for the base pay view before
 * the dialog closes.
 */
package com.vallalia.pay.view;

import android.content.DialogInterface;

final class CouponSelectListener implements DialogInterface.OnClickListener {
    final CouponPayOnOffView payView;
    final BasePayView basePayView;

    CouponSelectListener(CouponPayOnOffView payView, BasePayView basePayView) {
        this.payView = payView;
        this.basePayView = basePayView;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (this.payView.selectedIndex != which) {
            this.payView.selectedIndex = which;
            this.payView.onShowView();
        }
        // Picking any coupon, even the current one, turns the switch on.
        if (!this.payView.isChecked()) {
            this.payView.setChecked(true);
        }
        this.payView.fragment.preformClickAction(this.basePayView);
        dialog.dismiss();
    }
}
