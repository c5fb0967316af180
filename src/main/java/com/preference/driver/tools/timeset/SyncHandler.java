/*
 * Clears the owning SystemTimeSync's syncing flag when message 100 arrives, so a new time request
 * can start.
 */
package com.preference.driver.tools.timeset;

import android.os.Handler;
import android.os.Message;

final class SyncHandler extends Handler {
	final SystemTimeSync owner;

	SyncHandler(SystemTimeSync owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case 100:
			owner.syncing = false;
			break;
		default:
			break;
		}
	}
}
