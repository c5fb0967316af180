/*
 * Click handler for PaymentTaxiActivity, built on ThrottledClickListener, that ignores the clicked
 * view and asks ActivityStack to finish all activities except the main one.
 */
package com.preference.driver.ui.activity.crm;

import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.tools.ActivityStack;

final class TaxiCloseClickListener extends ThrottledClickListener
{

    TaxiCloseClickListener(PaymentTaxiActivity paymenttaxiactivity)
    {
        activity = paymenttaxiactivity;
    }

    @Override
    public final void onClick(View view)
    {
        ActivityStack.getInstance().finishAllExceptMain();
    }

    final PaymentTaxiActivity activity;

}
