/*
 * Three integer word-type codes; the private constructor blocks instantiation.
 */
package com.velvalia.sdk.asr;

/**
 * 引擎返回的词语类型定义。
 */
public final class HciWordType {
	private HciWordType() {}
	
	public static final int DISABLED = 0;
	public static final int WORD = 1;
	public static final int CHAR = 2;
}
