/*
 * Holds the fields of a signed wallet payment request as plain strings, timeStamp included, so
 * nothing here parses or checks them.
 */
package com.preference.driver.data.response;

import com.vallalia.utils.JsonParseable;

public class TTSPrePayResult$WeiXinPayInfo implements JsonParseable {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	public String appId;
	public String nonceStr;
	public String packageValue;
	public String partnerId;
	public String prepayId;
	public String sign;
	public String timeStamp;
}
