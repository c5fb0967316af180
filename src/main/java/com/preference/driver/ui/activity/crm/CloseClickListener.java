/*
 * Click handler for PaymentActivity that ignores the clicked view and calls ActivityStack's
 * finishAllExceptMain, closing the flow back to the main activity.
 */
package com.preference.driver.ui.activity.crm;

import android.view.View;

import com.preference.driver.tools.ActivityStack;

final class CloseClickListener
  implements android.view.View.OnClickListener
{

    CloseClickListener(PaymentActivity paymentactivity)
    {
        activity = paymentactivity;
    }

    @Override
    public final void onClick(View view)
    {
        ActivityStack.getInstance().finishAllExceptMain();
    }

    final PaymentActivity activity;
}
