/*
 * Toggles the detail panel through the detail view's toggleDetailPanel, passing the target view,
 * arrow and sliding panel it was built with, but only while comBinePaySupport is set; otherwise
 * the click does nothing. ToggleClickListener does the same without the check.
 */
package com.vallalia.pay.view;

import android.view.View;
import android.widget.ImageView;

import com.vallalia.view.QSlidingUpPanelLayout;

final class GuardedToggleListener implements View.OnClickListener {

    final ComBinePayDetailView detailView;
    final View targetView;
    final ImageView arrowImage;
    final QSlidingUpPanelLayout slidingPanel;

    GuardedToggleListener(ComBinePayDetailView detailView, View targetView, ImageView arrowImage,
            QSlidingUpPanelLayout slidingPanel) {
        this.detailView = detailView;
        this.targetView = targetView;
        this.arrowImage = arrowImage;
        this.slidingPanel = slidingPanel;
    }

    @Override
    public final void onClick(View v) {
        // The flag is read at click time, so changing it after setup affects the next click.
        if (detailView.comBinePaySupport) {
            this.detailView.toggleDetailPanel(targetView, arrowImage, slidingPanel);
        }
    }
}
