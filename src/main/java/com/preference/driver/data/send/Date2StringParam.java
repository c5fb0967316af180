/*
 * Request to turn an order's book time into a date string, carrying city, order id, a type code
 * and the time; equality is by identity.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 转换DateString
 */

public class Date2StringParam extends BaseParam {
	public static ChangeQuickRedirect changeQuickRedirect;

	private static final long serialVersionUID = 1L;

	@Override
	public boolean equals(Object o) {
		return this == o;
	}
	
	/**
	 *城市标示
	 */
	public  String cityCode;
	
	public String orderId;
	
	public int type;
	/**
	 * 预计发车时间毫秒数
	 */
	public String bookTime;

	/**
	 * 司机Id
	 */
	public int driverId;

	/**
	 * 手机Id
	 */
	public String phoneSign;
}
