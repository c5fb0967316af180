/*
 * Sends a key down-up for the stored key code through Instrumentation on its own thread, because
 * sendKeyDownUpSync cannot run on the main thread; any exception is swallowed.
 */
package com.preference.driver.tools;

import android.app.Instrumentation;

final class KeyEventThread extends Thread {

	KeyEventThread(int i) {
		super();
		keyCode = i;
	}

	@Override
	public final void run() {
		try {
			(new Instrumentation()).sendKeyDownUpSync(keyCode);
		} catch (Exception exception) {
			return;
		}
	}

	final int keyCode;
}
