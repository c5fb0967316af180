/*
 * Base for result objects that adds a native isPrimary flag; HciCapAuthInfo extends it.
 */
package com.velvalia.sdk;

import hci.sys;

public class HciResult extends HciNative {
	static {
		sys.load(HciResult.class);
	}

	protected HciResult() {
	}

	public native boolean isPrimary();
}
