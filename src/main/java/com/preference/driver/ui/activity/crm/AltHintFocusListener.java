/*
 * Clears the hint of PaymentActivity's highwayBridgeEditText while the field has focus and puts
 * back "0.0" when focus leaves, so the placeholder never shows behind typing.
 */
package com.preference.driver.ui.activity.crm;

import android.view.View;

final class AltHintFocusListener
  implements android.view.View.OnFocusChangeListener
{

    AltHintFocusListener(PaymentActivity paymentactivity)
    {
        activity = paymentactivity;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        activity.highwayBridgeEditText.setHint(flag ? "" : "0.0");
    }

   final PaymentActivity activity;
}
