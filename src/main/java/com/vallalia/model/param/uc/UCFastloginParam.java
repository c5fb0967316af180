/*
 * Holds a code-based login request; userSecurity is filled by makeLoginValues when the instance is
 * created, so device and cell data are read at that moment.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCFastloginParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
	public static final String TAG = UCFastloginParam.class.getSimpleName();
	public String code = "";
	public UserSecurityParam userSecurity = UserSecurityParam.makeLoginValues();
	public int loginT;
	public Integer root;
	public String paramJson = "";
}
