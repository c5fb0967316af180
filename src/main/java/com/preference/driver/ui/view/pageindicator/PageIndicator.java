package com.preference.driver.ui.view.pageindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * An indicator of the pages of a ViewPager: it follows the pager's page changes and moves the
 * pager when one of its own items is chosen.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
