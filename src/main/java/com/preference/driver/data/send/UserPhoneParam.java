/*
 * Request holder for calling or texting a customer: the customer phone numbers, the driver's bound
 * number and id, order ids, message content and template, and boxed filter values that may stay
 * null. Its equals first lets an installed Robust patch answer, then matches two params on order
 * id alone and ignores phones, content and every other field.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserPhoneParam extends BaseParam {

	public static final int CALL_PASSENGER = 0;
	public static final int SMS_PASSENGER = 1;
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * UserPhones String -- 客户手机号码，多个号码用逗号‘,’分割
	 * OrderId String -- 订单号
	 * driverId int -- 司机Id
	 * Ani String -- 司机绑定的Ani
	 * UserOrderId String -- 客户订单号
	 * Content String -- 短信内容，仅在短信接口时需要
	 */
	public String userPhones;
	public String ani;
	public String orderId;
	public String userOrderId;
	public int driverId;
	public String content;
	public String templateId;
	public int allSms; //去掉电话，走全短信

    public String from;
	public Integer queryType; //短信模板特殊分类
    public Integer itemKey;
    public Integer saleType;
    public String phoneSign;

    /**
	 * 重写equals方法
	 *
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object o) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 6513,
				new Class[]{Object.class});
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		if (o == this) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (o instanceof UserPhoneParam) {
			UserPhoneParam param = (UserPhoneParam) o;
			// 需要业务逻辑判断相等(条件寻找)
			if (orderId != null && orderId.equals(param.orderId)) {
				return true;
			}
		}

		return false;
	}
}
