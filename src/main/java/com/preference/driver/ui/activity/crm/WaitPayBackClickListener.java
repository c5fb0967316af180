/*
 * Throttled click handler for WaitFUserPayActivity that ignores the view and calls ActivityStack's
 * finishAllExceptMain to leave the waiting screen.
 */
package com.preference.driver.ui.activity.crm;

import android.view.View;

import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.tools.ActivityStack;

final class WaitPayBackClickListener extends ThrottledClickListener
{

    WaitPayBackClickListener(WaitFUserPayActivity waitfuserpayactivity)
    {
        activity = waitfuserpayactivity;
    }

    @Override
    public final void onClick(View view)
    {
        ActivityStack.getInstance().finishAllExceptMain();
    }

    final WaitFUserPayActivity activity;
}
