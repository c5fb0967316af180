/*
 * Per-capability entry returned by HciAuthInfo.licensedCap, reporting a capkey, a session limit
 * and an expiry time. It extends HciResult, so it also answers isPrimary.
 */
package com.velvalia.sdk;

import hci.sys;

import java.util.Date;

public final class HciCapAuthInfo extends HciResult {
	static {
		sys.load(HciCapAuthInfo.class);
	}

	private HciCapAuthInfo() {
	}

	public Date expireTime() {
		long ms = expireTimeInMS();
		// Uses the same mapping as HciAuthInfo: negative milliseconds give null.
		return ms < 0 ? null : new Date(ms);
	}

	private native long expireTimeInMS();

	public native String capkey();

	public native int sessionLimit();

	@Override
	public native String toString();
}
