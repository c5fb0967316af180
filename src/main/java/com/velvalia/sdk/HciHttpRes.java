/*
 * Mutable HTTP response handed to IResponseFilter.run, where a filter can rewrite the status,
 * body, content type and headers through native accessors. Headers are read by index alongside
 * headerCount, added one string at a time and removed by key. Java code cannot create one, because
 * the constructor is private.
 */
package com.velvalia.sdk;

import hci.sys;

public final class HciHttpRes extends HciNative {
	static {
		sys.load(HciHttpRes.class);
	}

	private HciHttpRes() {
	}

	public native int statusCode();
	public native void setStatusCode(int statusCode);
	public native String statusText();
	public native void setStatusText(String statusText);
	public native byte[] body();
	public native void setBody(byte[] body);
	public native String contentType();
	public native void setContentType(String contentType);
	public native int headerCount();
	public native String getHeader(int idx);
	public native void addHeader(String header);
	public native void removeHeader(String key);
}
