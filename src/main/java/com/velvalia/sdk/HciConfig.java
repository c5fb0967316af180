/*
 * Base configuration wrapper whose only query is the native read-only flag; its protected
 * constructor leaves creation to subclasses such as HciSdkConfig.
 */
package com.velvalia.sdk;

import hci.sys;

public class HciConfig extends HciNative {
	static {
		sys.load(HciConfig.class);
	}

	protected HciConfig() {
	}

	public native boolean isReadonly();
}
