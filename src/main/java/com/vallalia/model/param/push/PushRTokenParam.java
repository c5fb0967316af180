/*
 * Holds a push token registration request; the constructor takes the username from the current
 * user session when that session validates.
 */
package com.vallalia.model.param.push;

import com.vallalia.model.param.BaseParam;
import com.vallalia.utils.uc.UCUtils;

public class PushRTokenParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	public String username;
	public int tokenType = 4; //推送类型 0:短信 1:应用 2:邮箱 3:微信 4:启明
	public String token; //token

	public PushRTokenParam() {
		// Field initializers have already run by now; without a valid session, username stays null
		// until a caller sets it.
		if (UCUtils.getInstance().userValidate()) {
			username = UCUtils.getInstance().getUsername();
		}
	}
}
