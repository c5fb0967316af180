/*
 * Holds request input for reading one page of push messages of a given type, starting at an
 * offset.
 */
package com.vallalia.model.param.push;

import com.vallalia.model.param.BaseParam;

public class PushMsgBoxParam extends BaseParam {
	private static final long serialVersionUID = 1L;

	public int msgType = -1;
	public int start;
	public int count = 10;
}
