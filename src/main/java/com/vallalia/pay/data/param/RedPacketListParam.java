/*
 * Request listing a user's red packets filtered by couponStatus; keys go out as userId, then
 * couponStatus.
 */
package com.vallalia.pay.data.param;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

@JSONType(orders = { "userId", "couponStatus"})
public class RedPacketListParam extends BaseParam {

	private static final long serialVersionUID = 1L;

    public String userId;

    public String couponStatus;
}
