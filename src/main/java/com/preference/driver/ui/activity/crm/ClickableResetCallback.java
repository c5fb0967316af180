/*
 * Confirm-dialog callback that calls submitCost on PaymentActivity only when the user confirms,
 * and makes the given view clickable again whatever the answer.
 */
package com.preference.driver.ui.activity.crm;

import android.view.View;

import com.preference.driver.tools.ConfirmDialogListener;

final class ClickableResetCallback extends ConfirmDialogListener
{

    ClickableResetCallback(PaymentActivity paymentactivity, View view)
    {
        activity = paymentactivity;
        this.view = view;
    }

    @Override
    public final void onConfirmed(boolean flag)
    {
        if (flag)
            activity.submitCost();
        // Runs on both answers, so the view stays usable after a cancel as well as after a submit.
        view.setClickable(true);
    }

    final PaymentActivity activity;
    final View view;
}
