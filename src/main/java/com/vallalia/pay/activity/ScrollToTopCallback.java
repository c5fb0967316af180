/*
 * Scroll callback that moves the fragment's outer scroll view back to the top, but only while
 * sliding is enabled on the sliding layout.
 */
package com.vallalia.pay.activity;

import com.vallalia.view.ScrollCallback;

final class ScrollToTopCallback implements ScrollCallback {

    final SelectPayFragment fragment;

    ScrollToTopCallback(final SelectPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll() {
        if (fragment.slidingLayout.isSlidingEnabled()) {
            fragment.scrollView.smoothScrollTo(0, 0);
        }
    }

}
