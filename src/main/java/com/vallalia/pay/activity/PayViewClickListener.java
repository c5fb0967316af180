/*
 * Click listener for a view inside a pay option: it takes the clicked view's direct parent as the
 * BasePayView and selects that option in the fragment.
 */
package com.vallalia.pay.activity;

import android.view.View;
import android.view.ViewParent;

import com.vallalia.pay.view.BasePayView;

final class PayViewClickListener implements View.OnClickListener {

    final SelectPayFragment fragment;

    PayViewClickListener(final SelectPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        final ViewParent tag = v.getParent();
        // Clicks on views whose direct parent is not a BasePayView are ignored.
        if (tag instanceof BasePayView) {
            fragment.selectPayView((BasePayView) tag);
        }
    }

}
