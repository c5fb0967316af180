/*
 * Serializable report record; isArrive is a boxed Integer, so a missing value stays null rather
 * than 0.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class ReportResult$Data implements Serializable {

	public String content; // 上报内容
	public String driverId; // 司机id
	public String orderId;// 订单号
	public Integer isArrive;
	public String suggestDepTime;
}
