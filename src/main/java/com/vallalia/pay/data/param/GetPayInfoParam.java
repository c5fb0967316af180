/*
 * Query for an order's payment information. It extends BaseCommonParam instead of BaseParam and
 * has no @JSONType, so no key order is fixed here.
 */
package com.vallalia.pay.data.param;

import com.vallalia.model.param.BaseCommonParam;

public class GetPayInfoParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;

	public String domain;
	
	public String userId;
	
	public String username;
	
	public String orderNo;
	
	public String wrapperId;
	
	public String amount;

	public String uuid;
	// 第三方业务类型
	public String biz;

	public int payTimeMinute;

	// 用户联系方式
	public String contactPhone;
	
	public String ext;

}
