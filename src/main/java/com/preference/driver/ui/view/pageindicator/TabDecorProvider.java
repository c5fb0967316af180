package com.preference.driver.ui.view.pageindicator;

/**
 * Provides the icon resource and the badge count of each tab.
 */
public interface TabDecorProvider {

    /**
     * Drawable resource id for the tab's icon; 0 means no icon.
     */
    int getTabIcon(int tabIndex);

    /**
     * Number shown in the tab's badge.
     */
    int getTabBadgeCount(int tabIndex);
}
