/*
 * Paged request for a user's withdrawal records. Left unchanged, it asks for page "1" with 15
 * items, and both values are sent as strings.
 */
package com.vallalia.pay.data.param;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

@JSONType(orders = { "userId", "pageNo", "pageSize" })
public class WithdrawQueryRecordParam extends BaseParam { 
	private static final long serialVersionUID = 1L;
	
	public String userId;

	// 当前请求页码
	public String pageNo = "1";
	
	// 当前每页个数
	public String pageSize = "15"; 
}
