/*
 * Holds request input for deleting push messages: the ids joined in one string, a type and a
 * count.
 */
package com.vallalia.model.param.push;

import com.vallalia.model.param.BaseParam;

public class PushMsgDeleteParam extends BaseParam {
	private static final long serialVersionUID = 1680439438836377222L;

	public String ids;
	public int msgType;
	public int count;
}
