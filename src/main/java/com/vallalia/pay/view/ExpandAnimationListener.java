/*
 * Finishes an expand animation by pointing the arrow up and, when a sliding panel is given,
 * stopping it from sliding down while the details are open. It does not change the detail view's
 * visibility.
 */
package com.vallalia.pay.view;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.preference.driver.R;
import com.vallalia.view.QSlidingUpPanelLayout;

final class ExpandAnimationListener implements Animation.AnimationListener {

    final ComBinePayDetailView detailView;
    final ImageView arrowImage;
    final QSlidingUpPanelLayout slidingPanel;

    ExpandAnimationListener(ComBinePayDetailView detailView, ImageView arrowImage,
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
        this.arrowImage.setImageResource(R.drawable.ic_tri_up);
        // The sliding panel is optional and may be null.
        if (this.slidingPanel != null) {
            this.slidingPanel.setCanSlideDown(false);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
