/*
 * Click handler that collapses or expands a FrameLayout section on PaymentActivity and swaps its
 * arrow icon to match. Each click flips the state.
 */
package com.preference.driver.ui.activity.crm;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.preference.driver.R;

final class ToggleSectionClickListener
  implements android.view.View.OnClickListener
{

    ToggleSectionClickListener(PaymentActivity paymentactivity, ImageView imageview, FrameLayout framelayout)
    {
        activity = paymentactivity;
        arrow = imageview;
        section = framelayout;
    }

    @Override
    public final void onClick(View view)
    {
        // The icon is chosen from the visibility before the toggle: a hidden section gets the down
        // arrow as it opens, and a visible one gets the up arrow as it closes.
        arrow.setImageResource(section.getVisibility() != View.VISIBLE ? R.drawable.ic_switch_down_gray : R.drawable.ic_switch_up_gray);
        int i = View.VISIBLE;
        // Collapsing uses GONE, so the section takes no layout space. A section that starts
        // INVISIBLE counts as hidden and becomes VISIBLE.
        if (section.getVisibility() == View.VISIBLE)
            i = View.GONE;
        section.setVisibility(i);
    }

    final PaymentActivity activity;
    final ImageView arrow;
    final FrameLayout section;
}
