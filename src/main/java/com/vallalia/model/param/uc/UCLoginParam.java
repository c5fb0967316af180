/*
 * Holds a password login request; loginT defaults to 1, and userSecurity is filled by
 * makeLoginValues at construction.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCLoginParam extends BaseCommonParam {
	private static final long serialVersionUID = 1L;
	public String prenum = "";
	public String uname = "";
	public String pwd = "";
	public int loginT = 1;
	public UserSecurityParam userSecurity = UserSecurityParam.makeLoginValues();
	public Integer root;
	public String paramJson = "";

}
