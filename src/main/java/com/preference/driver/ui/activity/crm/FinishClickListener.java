/*
 * Click handler for the OrderPayFinish screen that ignores the clicked view and calls
 * ActivityStack's finishAllExceptMain to return to the main activity.
 */
package com.preference.driver.ui.activity.crm;

import android.view.View;

import com.preference.driver.tools.ActivityStack;

final class FinishClickListener
  implements android.view.View.OnClickListener
{

    FinishClickListener(OrderPayFinish orderpayfinish)
    {
        activity = orderpayfinish;
    }

    @Override
    public final void onClick(View view)
    {
        ActivityStack.getInstance().finishAllExceptMain();
    }

    final OrderPayFinish activity;
}
