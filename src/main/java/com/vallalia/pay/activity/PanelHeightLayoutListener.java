/*
 * One-shot layout listener that sets the sliding layout's panel height to the header's measured
 * height, marks a timing point and then unregisters itself.
 */
package com.vallalia.pay.activity;

import android.view.ViewTreeObserver;

import com.vallalia.utils.TimeStats;

final class PanelHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SelectPayFragment fragment;

    PanelHeightLayoutListener(final SelectPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        // A global layout pass has run by now, so the header's measured height is available.
        fragment.slidingLayout.setPanelHeight(fragment.slidingHeaderView.getMeasuredHeight());
        new StringBuilder().append(fragment.slidingHeaderView.getMeasuredHeight());
        TimeStats.mark();
        fragment.slidingHeaderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
