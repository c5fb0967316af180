/*
 * Minimal payment response. flag defaults to false and status and statusmsg to empty strings, so
 * missing JSON keys leave empty values rather than nulls.
 */
package com.vallalia.pay.data.response;

import com.vallalia.model.response.BaseResult;

public class BasePayResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public static final String TAG = "BasePayResult";
	// 返回flag
	public boolean flag = false;
	// 返回错误码
	public String status = "";
	// 返回错误信息
	public String statusmsg = "";
}
