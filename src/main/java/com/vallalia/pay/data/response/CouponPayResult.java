/*
 * Response to a coupon payment: flag, status and price, plus a separate payResultCode and
 * payResultMsg. Every field starts false or empty, not null.
 */
package com.vallalia.pay.data.response;

import com.vallalia.model.response.BaseResult;

public class CouponPayResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public boolean flag = false;
	// 返回错误码：0：成功
	public String status = "";

	// 应付款
	public String price = "";

	public String statusmsg = "";

	public String payResultCode = "";

	public String payResultMsg = "";
}
