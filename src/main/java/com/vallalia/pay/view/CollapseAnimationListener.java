/*
 * Finishes a collapse animation by pointing the arrow down, hiding the detail view and letting the
 * sliding panel slide down again. It is the reverse of ExpandAnimationListener, which points the
 * arrow up and blocks sliding down.
 */
package com.vallalia.pay.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.preference.driver.R;
import com.vallalia.view.QSlidingUpPanelLayout;

final class CollapseAnimationListener implements Animation.AnimationListener {

    final ComBinePayDetailView detailView;
    final ImageView arrowImage;
    final QSlidingUpPanelLayout slidingPanel;

    CollapseAnimationListener(ComBinePayDetailView detailView, ImageView arrowImage,
            QSlidingUpPanelLayout slidingPanel) {
        this.detailView = detailView;
        this.arrowImage = arrowImage;
        this.slidingPanel = slidingPanel;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.arrowImage.setImageResource(R.drawable.ic_tri_down);
        // The view is hidden only once the animation has ended, so the collapse stays visible
        // while it plays; GONE also releases its layout space.
        this.detailView.setVisibility(View.GONE);
        // The sliding panel is optional and may be null.
        if (this.slidingPanel != null) {
            this.slidingPanel.setCanSlideDown(true);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
