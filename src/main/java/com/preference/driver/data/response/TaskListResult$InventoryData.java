/*
 * Describes one check-in item: title, place, a start and end time, check status and fine. It also
 * formats the time range for display.
 */
package com.preference.driver.data.response;

import com.preference.driver.tools.DateUtils;

public class TaskListResult$InventoryData extends BaseResult {
	public static final transient int can_not_sign = 0; // 报到前（是否属于在前三十分钟内）
	public static final transient int can_sign = 1; // 在前三十分钟内可报到，未签到
	public static final transient int signed = 2; // 可报到，且已经签到

	public String pushId; // 一些需要的信息...
	public String title; // 名称
	public String place; // 地点
	public String startTime; // 开始时间
	public String endTime; // 结束时间
	/**
	 * Boxed, so a missing status is null; check for null before comparing it with the constants
	 * above.
	 */
	public Integer checkStatus; // 是否可签到 0 : 不可 1 : 可签到 2 : 已签到
	public Double fine;// 罚款金额

	/**
	 * Builds "<start>-<end>", passing startTime through DateUtils.toMonthDayTime and endTime
	 * through DateUtils.toHourMinute. Null times are handed to those helpers unchanged.
	 */
	public String getStartAndEndTime() {
		StringBuilder builder = new StringBuilder();
		builder.append(DateUtils.toMonthDayTime(startTime));
		builder.append("-");
		builder.append(DateUtils.toHourMinute(endTime));
		return builder.toString();
	}
}
