/*
 * Holds the edit of an existing traveller, found by rid, with the certificate id alongside the
 * card number and type; strings start empty and serviceType starts at -1.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class ModifyPassengerParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;

	public String userName = "";
	public String uuid = "";
	public String ptype = ""; //旅行人类型
	public String pname = ""; //旅行人姓名 
	public String pCardNo = ""; //证件号码 
	public String pCardType = "";//证件类型
	public String pCertID = ""; //证件id 
	public String rid = ""; //旅行人id
	public String pgender = ""; //旅行人性别 
	public String birthday = "";//出生日期
	public int serviceType = -1;
	
}
