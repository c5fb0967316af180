/*
 * Holds a pushed message's client key, id and body as raw bytes. It is built from separate parts
 * or by unpacking a three-field payload, and each field has a string view.
 */
package com.vallalia.yacca.sdk.kernel;

import com.vallalia.yacca.sdk.utils.Utils;

import java.io.Serializable;

public class YaccaMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	public byte[] clientKey;
	public byte[] msgId;
	public byte[] msg;

	public static YaccaMsg obtain(byte[] clientKey, byte[] id, byte[] msg) {
		YaccaMsg msgTemp = new YaccaMsg();
		msgTemp.clientKey = clientKey;
		msgTemp.msgId = id;
		msgTemp.msg = msg;
		return msgTemp;
	}

	public static YaccaMsg obtain(byte[] payload) {
		// Field order in payload is id, client key, message.
		byte[][] strings = Utils.unpackList(3, payload);
		// Reorders the unpacked fields into obtain's key, id, message parameter order.
		return obtain(strings[1], strings[0], strings[2]);
	}

	/**
	 * Each getter decodes with the platform default charset into a new String on every call.
	 */
	public String getAppKey() {
		return new String(clientKey);
	}

	public String getId() {
		return new String(msgId);
	}

	public String getMsg() {
		return new String(msg);
	}

	@Override
	public String toString() {
		return "id ; " + getId() + " msg " + getMsg();
	}
}
