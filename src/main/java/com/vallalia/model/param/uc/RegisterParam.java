/*
 * Holds a phone registration request; loginT and userSecurity are worked out at construction the
 * same way as in RegisterDefinedParam, so each new instance reads UCUtils and the stored
 * preference again.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;
import com.vallalia.utils.uc.UCUtils;

public class RegisterParam extends BaseCommonParam {
	private static final long serialVersionUID = 1L;

	public String phone = "";
	public String prenum = "";
	public int loginT = (UCUtils.getInstance().getLoginT() == 0 ? 1 : UCUtils.getInstance().getLoginT());
	public UserSecurityParam userSecurity = UserSecurityParam.makeRegisterValues();

}
