/*
 * Request for a payment SMS verification code, carrying phone, vendor, order, card and amount
 * details in the listed key order.
 */
package com.vallalia.pay.data.param;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

@JSONType(orders = { "mobile", "venderId", "userId", "vcodeType", "wrapperId", "domain", "orderNo", "cardNo", "amount", "cardType",
		"bankName" })
public class PayVerifyCodeParam extends BaseParam {
	private static final long serialVersionUID = 1L;
	// These are int constants while vcodeType is a String; when used for it they must be
	// converted, e.g. String.valueOf(TYPE_OTHER) gives "3".
	public static final int TYPE_BALANCE_PAY = 1;
	public static final int TYPE_OTHER = 3;
	
	public String mobile;
	
	public String venderId;
	
	public String userId;
	
	public String vcodeType;
	
	public String wrapperId;
	
	public String domain;
	
	public String orderNo;
	
	public String cardNo;
	
	public String amount;
	
	// N-借记卡，C-信用卡
	public String cardType;
	
	// 银行名称
	public String bankName;
}
