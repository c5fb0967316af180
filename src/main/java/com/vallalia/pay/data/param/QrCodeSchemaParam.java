/*
 * Request carrying userId, token and mobile, written in that JSON key order, for fetching a
 * QR-code scheme.
 */
package com.vallalia.pay.data.param;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

@JSONType(orders = { "userId", "token", "mobile"})
public class QrCodeSchemaParam extends BaseParam {
	private static final long serialVersionUID = 1L;

	public String userId;

	public String token;

	public String mobile;
}
