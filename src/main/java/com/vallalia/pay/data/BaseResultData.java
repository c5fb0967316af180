/*
 * Generic operation outcome: an int status flag, one main message with getter and setter, and a
 * private map of extra messages looked up by key.
 */
package com.vallalia.pay.data;

import com.vallalia.utils.JsonParseable;

import java.util.HashMap;
import java.util.Map;

public class BaseResultData implements JsonParseable {

	private static final long serialVersionUID = 1515973199625809257L;

	public static final int SUCCESS = 0;

	public static final int FAILED = 1;

	// 弹出message
	public static final int SHOW_MESSAGE = 2;

	public String message;

	// 扩充错误消息存储
	private Map<String, String> extraMessage = new HashMap<String, String>();

	// 返回的状态
	public int flag;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Looks up a keyed extra message in the eagerly created map; returns null when nothing was
	 * stored under that key.
	 */
	public String getMessage(String key) {
		return extraMessage.get(key);
	}

	/**
	 * Storing again under an existing key replaces the earlier text.
	 */
	public void putMessage(String key, String value) {
		extraMessage.put(key, value);
	}
}
