/*
 * Order-status request with order id, repeat count, click source, sub-order fields and matching
 * type; matches only by identity. Here times is a primitive int that reads 0 when unset.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 
 * 订单状态
 */

public class OrderStatusParam extends BaseVerifyParam {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static final long serialVersionUID = 1L;

	@Override
	public boolean equals(Object o) {
		return this == o;
	}
	public String orderId;
	/**重复接单cunt*/
	public int times;
	/**订单具体来源，用于统计除大版本外其他页面订阅、挂单、取消点击量,0:订单数据db,1:拒绝继续推单*/
	public int clickFrom;
	/** duid */
	public String duid;
	/** duid */
	public String subDuid;
	/** orderId */
	public String subOrderId;
	/**
	 * 0 订单匹配，1 运力变化，-1(默认值) 无值时兼容老版本，不上传
	 */
	public int orderMatchType;
}
