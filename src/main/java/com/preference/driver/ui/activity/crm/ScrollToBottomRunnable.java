/*
 * Runnable that scrolls PaymentTaxiActivity's scrollView to a vertical offset equal to its own
 * visible height, pushing the view toward its bottom.
 */
package com.preference.driver.ui.activity.crm;

final class ScrollToBottomRunnable
  implements Runnable
{

    ScrollToBottomRunnable(PaymentTaxiActivity paymenttaxiactivity)
    {
        activity = paymenttaxiactivity;
    }

    @Override
    public final void run()
    {
        int i = activity.scrollView.getHeight();
        activity.scrollView.scrollTo(0, i);
    }

    final PaymentTaxiActivity activity;

}
