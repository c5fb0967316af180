/*
 * One entry of a spot's aboardUsers list: the user order id, the passenger phone and the number of
 * passengers.
 */
package com.preference.driver.data.response;

import com.vallalia.model.response.BaseResult.BaseData;

public class TaskListResult$TaskInfo$AboardUsers implements BaseData {

	private static final long serialVersionUID = 1L;

	public String passengerPhone; // 乘客电话
	public String userOrderId; // 用户订单号
	public int passengerCount; // 乘客人数
}
