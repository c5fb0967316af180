/*
 * Confirmation of a pending order, with its id, a type, a reminder code whose meaning depends on
 * type, and a deadline timestamp string. Matches only by identity, so repeated confirmations never
 * count as the same request.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 代办挂单确认
 * 
 */

public class TodoOrderConfirmParam extends BaseParam {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static final long serialVersionUID = 1L;

	@Override
	public boolean equals(Object o) {
		return this == o;
	}
	
	/**
	 * 手机Id
	 */
	public String phoneSign;
	/**
	 * 司机Id
	 */
	public int driverId;

	public String orderId;

	/**
	 * 当type状态为0时,传0：不提醒 1：当前司机未在待办结束时间无自愿改单 2:当前司机常驻城市正全程接机单在指定时间内无调入行为
	 * 3:当前司机常驻城市正全程接机单在指定时间内无调出行为
	 * 当type状态为1时,传0：预约单变即使单 1：多点即时单点变双点即时单
	 */
	public int orderRemind;
	/**
	 * 接单到变更类型预约即时单
	 */
	public int type;
	/**
	 * 待办结束时间时间戳
	 */
	public String deadLineTime;

}
