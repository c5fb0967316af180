/*
 * Callback that dialog actions invoke once the user confirms.
 */
package com.preference.driver.ui.view;

public interface ActionCallback {
	public void onConfirm();
}
