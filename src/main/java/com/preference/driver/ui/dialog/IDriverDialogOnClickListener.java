/*
 * Callback with no arguments, run when a dialog button is tapped.
 */
package com.preference.driver.ui.dialog;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public interface IDriverDialogOnClickListener {
	void onClick();
}
