/*
 * Clears the hint of PaymentActivity's stopEditText while the field has focus and shows "0.0"
 * again when focus moves away.
 */
package com.preference.driver.ui.activity.crm;

import android.view.View;

final class HintFocusListener
  implements android.view.View.OnFocusChangeListener
{

    HintFocusListener(PaymentActivity paymentactivity)
    {
        activity = paymentactivity;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        activity.stopEditText.setHint(flag ? "" : "0.0");
    }

    final PaymentActivity activity;
}
