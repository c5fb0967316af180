/*
 * Native timer that Java code obtains through HciSdk.newTimer, because its constructor is private.
 */
package com.velvalia.sdk;

import hci.sys;

public class HciTimer extends HciNative {
	static {
		sys.load(HciTimer.class);
	}

	private HciTimer() {
	}

	public int start(int elapse) {
		return start(elapse, 0);
	}

	public native int start(int elapse, int max_count);
	public native int stop();

	public native void close();
}
