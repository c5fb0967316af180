/*
 * Request that creates a withdrawal to a bank card. It carries the amount, card and holder
 * details, user id, password, phone code, binding flags and ext. Keys are written in declaration
 * order.
 */
package com.vallalia.pay.data.param;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

@JSONType(orders = { "amount", "customerName", "bankId", "bankName", "cardNo", "isBinded", "userId", "password", "telNo", "telCode", "bindCard",
		"ext" })
public class WithdrawParam extends BaseParam {
	private static final long serialVersionUID = 1L;

	public String amount;
	
	public String customerName;
	
	public String bankId;
	
	public String bankName;
	
	public String cardNo;
	
	public String isBinded;
	
	public String userId;
	
	public String password;
	
	public String telNo;
	
	public String telCode;
	
	public String bindCard;
	
	public String ext;
}
