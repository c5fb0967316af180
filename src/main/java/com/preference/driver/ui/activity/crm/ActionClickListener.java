/*
 * Callback contract for order status: reports a new numeric status for an order, and the success
 * or failure of an action for an OrderStatus value.
 */
package com.preference.driver.ui.activity.crm;

public interface ActionClickListener {

	/**
	 * 订单状态信息
	 *
	 */
	public enum OrderStatus {
		DRIVE_TOMEET, DRIVE_ARRIVE, DRIVE_EXECUTE, DRIVE_FINISH, NAVI_ERROR_RECEICE, NAVI_ERROR_ARRIVE
	}

	/**
	 * @param orderinfo
	 *            订单状态
	 * @param newstatus
	 *            订单新状态
	 */
	void updateUserOrderStatus(String orderinfo, int newstatus);

	void actionSuccess(OrderStatus orderinfo);

	void actionFail(OrderStatus newstatus);

}
