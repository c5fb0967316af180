/*
 * Holds the uuid of the session to log out; it starts empty.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseParam;

public class UCLogoutParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	public String uuid = "";
}
