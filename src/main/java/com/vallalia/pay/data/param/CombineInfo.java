package com.vallalia.pay.data.param;

import com.vallalia.utils.JsonParseable;

/**
 * One part of a combined payment, with payAmount kept as a String.
 */
public class CombineInfo implements JsonParseable {
	private static final long serialVersionUID = 1L;

	public int type; // 支付类型 0：余额支付 1：语音支付 2：网银支付 3：快钱快捷 4：腾讯财付通

	public String payType;

	public String venderId;

	public String payAmount;

	public String couponNo; // 人红包使用
}
