/*
 * Non-instantiable holder of four int SDK states, CREATED through CLOSED, numbered 0 to 3.
 */
package com.velvalia.sdk;

public final class SdkState {
	private SdkState() {}

	public static final int CREATED = 0;
	public static final int RUNNING = 1;
	public static final int CLOSING = 2;
	public static final int CLOSED  = 3;
}
