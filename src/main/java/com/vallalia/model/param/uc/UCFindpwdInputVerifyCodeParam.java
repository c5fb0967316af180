/*
 * Holds one step of a password reset with phone, new password and check code; loginT is 1 unless a
 * caller sets it, and every string starts empty.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCFindpwdInputVerifyCodeParam extends BaseCommonParam {
	private static final long serialVersionUID = 1L;
	public String prenum = "";
	public String phone = "";
	public String pwd = "";
	public String checkcode = "";
	public int loginT = 1;
	public String uname = "";
	public String paramJson = "";
}
