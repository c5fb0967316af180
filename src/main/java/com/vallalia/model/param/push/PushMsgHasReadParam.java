/*
 * Holds the message type for a read-status request for push messages; the type starts at -1.
 */
package com.vallalia.model.param.push;

import com.vallalia.model.param.BaseParam;

public class PushMsgHasReadParam extends BaseParam {
	private static final long serialVersionUID = 1L;

	public int msgType = -1;
}
