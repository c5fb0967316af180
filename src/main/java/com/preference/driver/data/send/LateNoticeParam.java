/*
 * Report of an order exception: which order, the reason code, where the order goes next, whether
 * its local database record is deleted, and a user id for the refund check. Equality is by
 * identity, so repeated notices are never merged.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

/**
 *
 * 异常订单
 */

public class LateNoticeParam extends BaseParam {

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
	 * 包括延误原因下面的（不能接单5主动取消;能接单1延误,2客满,3超行李,4商务包车）
	 */
	public int type;

	/**
	 * 异常去向：0为订单，1为挂单select
	 */
	public int  driverOpr;

	/**
	 * <pre>
	 *  是否删除订单数据库记录 true表示为删除 false表示不删除
	 *  </pre>
	 */
	public boolean delOrderDb;

	/* 司机上传的用于判断延单是否需要尝试退款的用户id */
	public String lateUid;
}
