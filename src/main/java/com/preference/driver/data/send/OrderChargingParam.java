/*
 * End-of-charging request for one order with location and highway flag; matches only by identity.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 订单计费结束
 * 
 */

public class OrderChargingParam extends BaseVerifyParam {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static final long serialVersionUID = 1L;

	@Override
	public boolean equals(Object o) {
		return this == o;
	}

	public String orderId;
	public Integer inGb;

	public String location;

	/**
	 * 数据有效截止标致位,用于验证是否更新版本，用于小版本非必须更新业务判断
	 */
	public transient int readEndIndex;
}
