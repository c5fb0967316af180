/*
 * Always forwards a click to the detail view's toggleDetailPanel with the target view, arrow image
 * and sliding panel fixed at construction. Unlike GuardedToggleListener it does not check
 * comBinePaySupport.
 */
package com.vallalia.pay.view;

import android.view.View;
import android.widget.ImageView;

import com.vallalia.view.QSlidingUpPanelLayout;

final class ToggleClickListener implements View.OnClickListener {

    final ComBinePayDetailView detailView;
    final View targetView;
    final ImageView arrowImage;
    final QSlidingUpPanelLayout slidingPanel;

    ToggleClickListener(ComBinePayDetailView detailView, View targetView, ImageView arrowImage,
            QSlidingUpPanelLayout slidingPanel) {
        this.detailView = detailView;
        this.targetView = targetView;
        this.arrowImage = arrowImage;
        this.slidingPanel = slidingPanel;
    }

    @Override
    public final void onClick(View v) {
        this.detailView.toggleDetailPanel(targetView, arrowImage, slidingPanel);
    }
}
