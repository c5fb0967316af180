/*
 * Payment details returned for a prepay request; pluginPayType is a String, so its 0 and 1 values
 * must be compared as text, not numbers.
 */
package com.preference.driver.data.response;

import com.vallalia.utils.JsonParseable;

public class TTSPrePayResult$PayInfo implements JsonParseable {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** 后台直接返回 支付宝加密结果 */
	public String payURL;
	public String alipayRSAPublic; // 支付宝公钥
	public String pluginPayType; // 0必须跳客户端, 1跳转web
}
