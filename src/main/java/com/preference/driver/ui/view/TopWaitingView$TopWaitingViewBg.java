/*
 * Declares an enum whose one constant names the normal background.
 */
package com.preference.driver.ui.view;

public enum TopWaitingView$TopWaitingViewBg {
	BG_NORMAL;
}
