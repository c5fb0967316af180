/*
 * Base payload for payment data: one PayInfo plus one free-form Serializable extra. DriverPayData
 * and several response data classes inherit both.
 */
package com.vallalia.pay.data;

import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.utils.JsonParseable;

import java.io.Serializable;

public class BasePayData implements JsonParseable {

	private static final long serialVersionUID = 8511403889088261066L;

	public static final String TAG = "BasePayData";

	// 附加参数
	public Serializable EXT_UNIQUE;

	public PayInfo payInfo;
}
