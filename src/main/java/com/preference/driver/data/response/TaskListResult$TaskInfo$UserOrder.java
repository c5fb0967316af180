package com.preference.driver.data.response;

public class TaskListResult$TaskInfo$UserOrder extends OrderListResult.OrderInfo {

	private static final long serialVersionUID = 1L;

	public String userOrderId; // 用户订单号
	/**
	 * An unset index reads 0, the value used before the trip starts.
	 */
	public int fromIndex; // 说明:起始点ID 用途:行程未开始取index等于0的数据，开始取index等于1的数据
	public int toIndex; // 说明:结束点ID 用途:用于标识 追加点
	public int passengerCount; // 说明:人数 用途:无
	/**
	 * Status codes; 1 and 2 are not defined here.
	 */
	public static final int ORDER_NONE = -1; // 作废
	public static final int ORDER_NORMAL = 0; // 正常单
	public static final int ORDER_WAIT_ARRIVED_BY_DRIVER = 3; // 等待司机接人单 3
	public static final int ORDER_ARRIVED_BY_DRIVER = 4; // 司机接客
	public static final int ORDER_START_BY_DRIVER = 5; // 订单开始 5
	public static final int ORDER_DONE_BY_DRIVER = 6; // 订单结束
}
