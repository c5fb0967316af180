/*
 * Request body for a coupon payment of an order. JSON key order follows the @JSONType list, not
 * declaration order: payForm is written after userId and payToken comes last, though both are
 * declared right after payType.
 */
package com.vallalia.pay.data.param;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

@JSONType(orders = { "domain", "business", "order", "amount", "venderId", "venderOrderId", "payType",  "payWrapperId", "userId", "payForm", "combineInfo", "payToken" })
public class CouponPayParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	public String domain;

	public String business;

	public String order;

	public String amount;

	public String venderId;
	
	public String venderOrderId;
	
	public String payType;
	
	public String payForm;
	
	public String payToken;

	public String payWrapperId;
	
	public String userId;
	
	public String combineInfo; // json
}
