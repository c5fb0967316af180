/*
 * One-shot layout listener that runs once the actions bar has a measured height. It gives
 * guaranteeTipLayout, paypalTipLayout and combinePayDetailView a bottom margin equal to that
 * height, so they sit above the bar rather than under it.
 */
package com.vallalia.pay.activity;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

final class MarginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SelectPayFragment fragment;

    MarginLayoutListener(final SelectPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregisters itself first so later layout passes do not set the margins again.
        fragment.actionsLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Read inside the layout callback because the height is still 0 before layout.
        final int actionsHeight = fragment.actionsLayout.getHeight();

        // Each cast requires the view's parent to be a FrameLayout; the other three margins are
        // set to 0.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragment.guaranteeTipLayout.getLayoutParams();
        params.setMargins(0, 0, 0, actionsHeight);
        fragment.guaranteeTipLayout.setLayoutParams(params);

        params = (FrameLayout.LayoutParams) fragment.paypalTipLayout.getLayoutParams();
        params.setMargins(0, 0, 0, actionsHeight);
        fragment.paypalTipLayout.setLayoutParams(params);

        params = (FrameLayout.LayoutParams) fragment.combinePayDetailView.getLayoutParams();
        params.setMargins(0, 0, 0, actionsHeight);
        fragment.combinePayDetailView.setLayoutParams(params);
    }

}
