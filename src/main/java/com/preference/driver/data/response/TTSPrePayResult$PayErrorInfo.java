/*
 * Holds a failed prepay's msg and code as strings, and implements JsonParseable.
 */
package com.preference.driver.data.response;

import com.vallalia.utils.JsonParseable;

public class TTSPrePayResult$PayErrorInfo implements JsonParseable {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	public String msg;
	public String code;
}
