/*
 * Holds workStatus and stopWork as plain ints; the class declares the shift constants 0 to 2 but
 * does not check either field against them.
 */
package com.preference.driver.data.response;

public class SettingResult$SettingInfo {
	/**
	 * 说明: 休班状态
	 */
	public static final int DAY_STATUS = 0;
	/**
	 * 说明: 出夜班
	 */
	public static final int NIGHT_STATUS = 1;
	/**
	 * 说明: 出白夜班
	 */
	public static final int DAY_NIGHT_STATUS = 2;

	public int workStatus;
	public int stopWork;
}
