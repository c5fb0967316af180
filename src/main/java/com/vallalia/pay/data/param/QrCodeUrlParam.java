/*
 * QR-code URL request with module, token and path; it has no @JSONType, so key order is not fixed
 * here.
 */
package com.vallalia.pay.data.param;

import com.vallalia.model.param.BaseParam;

public class QrCodeUrlParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	public String module;	//模块，pay:支付，bust:退款.

	public String token;	//第一次调用时为空，后面那此都是调用以后返回的token来校验请求.

	public String path;
}
