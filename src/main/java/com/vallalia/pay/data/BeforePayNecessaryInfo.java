/*
 * Holds the selections made before paying; each String field starts as an empty string rather than
 * null, and clientPayType starts at 0.
 */
package com.vallalia.pay.data;

public class BeforePayNecessaryInfo {

	public String payType = "";

	public String venderId = "";

	public String bankId = "";

	public int clientPayType;

	public String cardNo = "";

	public String pluginPayType = "";

	public String extra = "";

}
