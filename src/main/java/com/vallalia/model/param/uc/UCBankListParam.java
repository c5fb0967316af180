/*
 * Holds the user identity for listing bank cards; only imgSize starts null, and the other fields
 * start empty.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCBankListParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;

	public String userName = "";
	public String uuid = "";
	public String userId = "";
	public String imgSize;
}
