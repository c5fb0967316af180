/*
 * Requests an SMS verification code for withdrawal. vcodeBusiType is a String, so the String
 * constant VCODE_WOTHDRAW can be assigned to it directly.
 */
package com.vallalia.pay.data.param;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

@JSONType(orders = { "mobile", "vcodeBusiType", "userId" })
public class WithdrawVerifyCodeParam extends BaseParam {
	private static final long serialVersionUID = 1L;
	// 提现
	public static final String VCODE_WOTHDRAW = "1";
	
	public String mobile;
	
	public String vcodeBusiType;
	
	public String userId;
}
