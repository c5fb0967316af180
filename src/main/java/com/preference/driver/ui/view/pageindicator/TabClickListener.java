/*
 * Routes a click on a TabView to the indicator's ViewPager. It also tells the reselect listener
 * when the clicked tab was already current, but only if that listener implements
 * OnTabReselectedListener.
 */
package com.preference.driver.ui.view.pageindicator;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

    final TabPageIndicator indicator;

    TabClickListener(TabPageIndicator target) {
        indicator = target;
    }

    @Override
    public final void onClick(View view) {

        TabView tabView = (TabView) view;
        // Read before setCurrentItem, because afterwards the pager reports the clicked index and a
        // reselect could no longer be told apart.
        final int oldIndex = indicator.viewPager.getCurrentItem();
        int clickedIndex = tabView.getTabIndex();

        indicator.viewPager.setCurrentItem(clickedIndex);

        // TabReselectedListener declares no methods, so only the sub-interface can receive the
        // callback.
        if (oldIndex == clickedIndex && indicator.tabReselectedListener instanceof TabPageIndicator.OnTabReselectedListener) {
            ((TabPageIndicator.OnTabReselectedListener) indicator.tabReselectedListener).onTabReselected(clickedIndex);
        }

    }
}
