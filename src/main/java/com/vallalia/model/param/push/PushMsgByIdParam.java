/*
 * Holds request input that names one push message by its id and message type.
 */
package com.vallalia.model.param.push;

import com.vallalia.model.param.BaseParam;

public class PushMsgByIdParam extends BaseParam {

	private static final long serialVersionUID = 1680439438836377222L;

	public String id;
	public int msgType = 0;
}
