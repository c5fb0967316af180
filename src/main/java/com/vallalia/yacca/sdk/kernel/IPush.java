/*
 * Public control surface of the push SDK: activation, debug switch, enable flag and key/value
 * data.
 */
package com.vallalia.yacca.sdk.kernel;

public interface IPush {

	/**
	 * 激活
	 */
	void init();

	/**
	 * 设置是否开发模式
	 * @param isDebugMode
	 */
	void setDebugMode(boolean isDebugMode);

	boolean setEnabled(boolean enabled);

	boolean updateData(String key, String value);

	String getData(String key, String defValue);

}
