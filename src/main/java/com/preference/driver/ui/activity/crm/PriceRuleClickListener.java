/*
 * Click handler that opens the price-rule page of an OrderFinishResult in a web view through
 * PaymentActivity.openWebView.
 */
package com.preference.driver.ui.activity.crm;

import android.view.View;

import com.preference.driver.data.response.OrderFinishResult;

final class PriceRuleClickListener
  implements android.view.View.OnClickListener
{

    PriceRuleClickListener(PaymentActivity paymentactivity, OrderFinishResult orderfinishresult)
    {
        activity = paymentactivity;
        result = orderfinishresult;
    }

    @Override
    public final void onClick(View view)
    {
        // result.data is read at click time, not at construction, so result and its data must be
        // non-null when the user taps.
        activity.openWebView(result.data.priceRuleUrl);
    }

    final PaymentActivity activity;
    final OrderFinishResult result;
}
