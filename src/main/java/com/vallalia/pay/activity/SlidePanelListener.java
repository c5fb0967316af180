/*
 * Keeps the pay screen's drag button and detail scrolling in step with the sliding panel.
 * Expanding shows the collapse hint with an up arrow and lets the detail view scroll. Collapsing
 * shows the expand hint with a down arrow and stops that scrolling. Every state change scrolls the
 * outer view to the top.
 */
package com.vallalia.pay.activity;

import android.view.View;

import com.preference.driver.R;
import com.vallalia.view.QSlidingUpPanelLayout$SlideState;
import com.vallalia.view.SimplePanelSlideListener;

final class SlidePanelListener extends SimplePanelSlideListener {

    final SelectPayFragment fragment;

    SlidePanelListener(final SelectPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPanelExpanded(final View panel) {
        super.onPanelExpanded(panel);
        fragment.dragButton.setText("上滑收起");
        fragment.dragButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.train_arrow_up_bg, 0);
        // The detail view can scroll only while the panel is expanded; onPanelCollapsed turns
        // scrolling off again.
        fragment.detailScrollView.setScroll(true);
    }

    @Override
    public final void onPanelCollapsed(final View panel) {
        super.onPanelCollapsed(panel);
        fragment.dragButton.setText("下滑展开");
        fragment.dragButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.train_arrow_down_bg, 0);
        fragment.detailScrollView.setScroll(false);
    }

    @Override
    public final void onPanelStateChanged(final QSlidingUpPanelLayout$SlideState panelState, final float oldMaskAlpha) {
        super.onPanelStateChanged(panelState, oldMaskAlpha);
        fragment.scrollView.smoothScrollTo(0, 0);
        // The detail view is reset only when sliding is enabled and the panel rests at its anchor,
        // while the outer view is reset on every change.
        if (fragment.slidingLayout.isSlidingEnabled() && panelState == QSlidingUpPanelLayout$SlideState.ANCHORED) {
            fragment.detailScrollView.smoothScrollTo(0, 0);
        }
    }

}
