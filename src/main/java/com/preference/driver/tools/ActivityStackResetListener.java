/*
 * When the confirm dialog answers true, finishes every tracked activity and resets the stack;
 * false does nothing.
 */
package com.preference.driver.tools;

final class ActivityStackResetListener extends ConfirmDialogListener {

	ActivityStackResetListener() {
		super();
	}

	@Override
	public final void onConfirmed(boolean flag) {
		if (flag)
			ActivityStack.getInstance().finishAll();
	}
}
