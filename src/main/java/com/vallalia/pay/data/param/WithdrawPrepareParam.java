/*
 * Request for withdrawal preparation data, identified only by userId.
 */
package com.vallalia.pay.data.param;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

@JSONType(orders = {"userId"} )
public class WithdrawPrepareParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	
	public String userId;
}
