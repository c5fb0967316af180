/*
 * Empties the hint of PaymentTaxiActivity's costFeeEdit while it is focused and restores the "0.0"
 * hint once focus is lost.
 */
package com.preference.driver.ui.activity.crm;

import android.view.View;

final class TaxiHintFocusListener
  implements android.view.View.OnFocusChangeListener
{

    TaxiHintFocusListener(PaymentTaxiActivity paymenttaxiactivity)
    {
        activity = paymenttaxiactivity;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        activity.costFeeEdit.setHint(flag ? "" : "0.0");
    }

    final PaymentTaxiActivity activity;
}
