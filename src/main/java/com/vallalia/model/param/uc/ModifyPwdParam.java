/*
 * Holds a password change request: user name, old and new password and uuid, each starting empty.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class ModifyPwdParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;

	public String uname = "";
	public String oldPwd = "";
	public String newPwd = "";
	public String uuid = "";
	
}
