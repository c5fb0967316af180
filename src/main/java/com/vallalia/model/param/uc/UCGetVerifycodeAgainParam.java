/*
 * Holds a request to send a verification code again, carrying the user name and uuid.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCGetVerifycodeAgainParam extends BaseCommonParam {
	private static final long serialVersionUID = 1L;
	public String uname;
	public String uuid;
	/**
	 * This loginT is a String, unlike the int loginT in the other request classes.
	 */
	public String loginT = "1";
}
