package com.preference.driver.ui.view.pageindicator;

import android.view.View;

/**
 * Scrolls the tab strip so that the selected tab stands in its middle, then clears itself from
 * the indicator.
 */
final class TabScrollRunnable implements Runnable {
    final TabPageIndicator indicator;
    final View tabView;

    TabScrollRunnable(TabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public final void run() {
        final int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        indicator.smoothScrollTo(scrollPos, 0);
        TabPageIndicator.clearScrollRunnable(indicator);
    }
}
