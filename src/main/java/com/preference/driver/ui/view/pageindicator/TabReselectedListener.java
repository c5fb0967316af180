package com.preference.driver.ui.view.pageindicator;

/**
 * Listener for a click on the tab that is already selected.
 */
public interface TabReselectedListener {
}
