/*
 * Sends a driver behaviour record and a long key along with driver and phone ids; equality is by
 * identity.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 上传执行命令
 * 
 */

public class UeLogParam extends BaseParam {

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
	public long key;
	/**
	 * 用户行为，格式如下：订单id,(操作时间错),活动入口,状态,服务器时间戳
	 */
	public String behaviour;
}
