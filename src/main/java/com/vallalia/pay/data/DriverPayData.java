/*
 * Order details for a driver payment, extending BasePayData so the shared PayInfo and extra travel
 * with order id, price, pre-auth amount and rule links.
 */
package com.vallalia.pay.data;

import com.vallalia.utils.JsonParseable;

public class DriverPayData extends BasePayData implements JsonParseable {

	private static final long serialVersionUID = 1L;

	public String orderId;

	public String orderSign;

	public double orderPrice;

	public String orderStatusName;

	public double preAuthAmount;

	public int fromType;

	public String extra;

	//业务类型
	public String businessName;

	//保底费规则连接
	public String guaranteeRule;

	//退订规则链接
	public String cancelRule;

}
