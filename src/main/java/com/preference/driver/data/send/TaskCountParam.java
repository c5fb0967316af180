package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 任务与订单数
 * 
 */

public class TaskCountParam extends BaseParam {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static final long serialVersionUID = 1L;

	/**
	 * Identity only. The same order and flight change type still form different requests.
	 */
	@Override
	public boolean equals(Object o) {
		return this == o;
	}
	
	/** 航站楼城市编码 */
	public String reDispatchFrom;
	
	/**
	 * 司机Id
	 */
	public int driverId;

	/**
	 * 手机Id
	 */
	public String phoneSign;

	/**
	 * 订单号
	 */
	public String orderId;

	/** 	//航班变化类型 ：0 不变化；1 take off；2 cancelled；3 redirected；4 delayed；5 landed；6 unkonown；*/
	public int flightChgType;
}
