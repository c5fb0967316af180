/*
 * Keeps the banner's indicator dots in step with the pager; only page selection matters, so the
 * scroll-state and offset callbacks stay empty.
 */
package com.preference.driver.ui.activity.fragment;

import androidx.viewpager.widget.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final HomeFragment2 fragment;
    
    PageChangeListener(HomeFragment2 fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onPageScrollStateChanged(int state)
    {}
    
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {}
    
    @Override
    public final void onPageSelected(int position)
    {
        // ViewPager reports both swipes and AutoScrollHandler's setCurrentItem moves here, so the
        // dots follow either.
        fragment.selectDot(position);
    }
}
