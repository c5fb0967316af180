/*
 * Notified after checked states change, either by a row tap or by checkAll or uncheckAll.
 */
package com.preference.driver.ui.checkbox;

public interface ItemChangeListener {
	void onDataChanged();
}
