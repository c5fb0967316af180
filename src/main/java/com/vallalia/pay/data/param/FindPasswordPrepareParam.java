/*
 * Request that starts pay-password recovery; it sends only userId, the single key in its orders
 * list.
 */
package com.vallalia.pay.data.param;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

@JSONType(orders = {"userId"} )
public class FindPasswordPrepareParam extends BaseParam {

    public static final String TAG = "FindPasswordPrepareParam";
	private static final long serialVersionUID = 1L;
	
	public String userId;

}
