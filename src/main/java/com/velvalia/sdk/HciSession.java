/*
 * Session base class bound to its HciSdk through the final sdk field, which subclasses set through
 * the protected constructor. Both setCustomHeaders overloads fix the response type to HciHttpRes,
 * the type IResponseFilter.run receives. The one-argument overload passes no filter.
 */
package com.velvalia.sdk;

import hci.sys;

public class HciSession extends HciNative {
	static {
		sys.load(HciSession.class);
	}

	/**
	 * sdk is final, so even this private constructor must assign it, here to null.
	 */
	private HciSession() {
		this.sdk = null;
	}

	public final HciSdk sdk;

	public native int state();
	public native HciCapInfo capInfo();

	private native void _setCustomHeaders(String[] headers, IResponseFilter filter, Class<?> resType);

	public void setCustomHeaders(String[] headers) {
		_setCustomHeaders(headers, null, HciHttpRes.class);
	}

	public void setCustomHeaders(String[] headers, IResponseFilter filter) {
		_setCustomHeaders(headers, filter, HciHttpRes.class);
	}

	public native void close();
	public native void waitForClosed(IVoidCB cb);
	public native void waitForClosed();

	protected HciSession(HciSdk sdk, boolean o) {
		this.sdk = sdk;
	}
}
