/*
 * Root of every native-backed wrapper here. It holds a long handle and an object slot that no Java
 * method reads, and it releases native state through the native dispose and finalize.
 */
package com.velvalia.sdk;

import hci.sys;

import java.nio.charset.Charset;

public class HciNative {
	static {
		sys.load(HciNative.class);
	}

	protected HciNative() {
	}

	// GBK
	private static String stringFromGBK(byte[] ba) {
		return new String(ba, Charset.forName("GBK"));
	}

	private long native_context;
	private Object object_context;

	@Override
	protected native void finalize() throws Throwable;

	public native void dispose();
}
