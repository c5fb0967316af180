/*
 * Non-instantiable holder of six int levels numbered 0 to 5, in the int form used by
 * HciSdk.setLogLevel and logLevel.
 */
package com.velvalia.sdk;

public final class LogLevel {
	private LogLevel() {}

	public static final int N = 0;
	public static final int E = 1;
	public static final int W = 2;
	public static final int I = 3;
	public static final int D = 4;
	public static final int T = 5;
}
