/*
 * Read-only Java view of authorization data held on the native side. Java code outside the class
 * cannot construct it, and every getter except the two date wrappers is native. List-like data
 * comes as a count method paired with an index getter, and licensedCap returns HciCapAuthInfo
 * objects.
 */
package com.velvalia.sdk;

import hci.sys;

import java.util.Date;

public final class HciAuthInfo extends HciNative {
	static {
		sys.load(HciAuthInfo.class);
	}

	private HciAuthInfo() {
	}

	public Date createTime() {
		long ms = createTimeInMS();
		// Negative milliseconds give null, while 0 still gives a Date at the epoch, so callers
		// must check for null.
		return ms < 0 ? null : new Date(ms);
	}

	public Date expireTime() {
		long ms = expireTimeInMS();
		return ms < 0 ? null : new Date(ms);
	}

	private native long createTimeInMS();

	private native long expireTimeInMS();

	public native String customer();

	public native int licensedAppCount();
	public native String licensedApp(int idx);
	public native int licensedDeviceCount();
	public native String licensedDevice(int idx);
	public native int licensedCapCount();
	public native HciCapAuthInfo licensedCap(int idx);
	public native int sessionLimit();
	public native String detail();
	@Override
	public native String toString();
}
