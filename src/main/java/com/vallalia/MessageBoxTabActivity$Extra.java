/*
 * Serializable holder pairing an integer message type with any serializable extra payload.
 */
package com.vallalia;

import java.io.Serializable;

/**
 * 包装了msgType，以及extra.请求包含了第几页，某个类别。
 * 
 */
class MessageBoxTabActivity$Extra implements Serializable {
	private static final long serialVersionUID = 1L;
	public int msgType;
	public Serializable extra;
}
