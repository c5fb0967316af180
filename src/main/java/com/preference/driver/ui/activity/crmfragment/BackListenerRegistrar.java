/*
 * Lets a fragment register itself as the receiver of back-press handling.
 */
package com.preference.driver.ui.activity.crmfragment;

public interface BackListenerRegistrar {

	public void registerBackListener(BackListenerFragment listener);
	
}
