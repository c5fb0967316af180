/*
 * Request submitting pay-password recovery: three cookies, user id, login and trade passwords,
 * phone and code, the prerequisite string, identity type and number, and ext. Keys are serialized
 * in the listed order.
 */
package com.vallalia.pay.data.param;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

@JSONType(orders = { "qcookie", "vcookie", "tcookie", "userId", "loginPassword", "password", "telNo", "telCode", "nessesaryInfo", "identitytype", "identitycode", "ext" })
public class FindPayPasswordParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	public String qcookie;
	
	public String vcookie;
	
	public String tcookie;
	
	public String userId;
	
	public String loginPassword;
	
	public String password;
	
	public String telNo;
	
	public String telCode;
	
	public String nessesaryInfo; // 前置条件
	
	public String identitytype; // 身份类型
	
	public String identitycode; // 证件号
	
	public String ext; // 扩展信息
}
