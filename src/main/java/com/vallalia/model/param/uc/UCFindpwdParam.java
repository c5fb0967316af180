/*
 * Holds the phone number and prefix that start a password reset.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCFindpwdParam extends BaseCommonParam {
	private static final long serialVersionUID = 1L;
	public String phone = "";
	public String prenum = "";
}
