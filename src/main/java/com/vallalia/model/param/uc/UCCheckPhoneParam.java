/*
 * Holds a phone number and prefix to check, plus the old number and prefix; all four strings start
 * empty.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCCheckPhoneParam extends BaseCommonParam {
	private static final long serialVersionUID = 1L;
	public String prenum = "";
	public String phone = "";
	public String oldPrenum = ""; //修改手机号时校验的信息
	public String oldPhone = ""; //修改手机号时校验的信息
}
