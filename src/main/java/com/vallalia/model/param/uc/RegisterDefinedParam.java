/*
 * Holds a registration submission with a verification code, password, phone and prefix, plus a
 * login type and device data that are worked out at construction.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;
import com.vallalia.utils.uc.UCUtils;

public class RegisterDefinedParam extends BaseCommonParam {
	private static final long serialVersionUID = 1L;
	public String vcode = "";
	public String pwd = "";
	public String phone = "";
	public String prenum = "";
	/**
	 * Read from UCUtils once per new instance: a stored value of 0 becomes 1 and any other value
	 * is kept, so 3 stays 3.
	 */
	public int loginT = (UCUtils.getInstance().getLoginT() == 0 ? 1 : UCUtils.getInstance().getLoginT());
	/**
	 * Built at construction by makeRegisterValues, which fills only biosId.
	 */
	public UserSecurityParam userSecurity = UserSecurityParam.makeRegisterValues();

	public Integer root;
	public String paramJson = "";

}
