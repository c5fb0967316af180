/*
 * Int ids for setUdidType, with NONE as -1. The fields are not final, so any code can reassign
 * them.
 */
package com.velvalia.sdk;

public class UdidType {
	public static int DEFAULT = 0;

	public static int IMEI = 1;

	public static int MEID = 2;

	public static int SERIAL = 3;

	public static int WIFIADDR = 4;

	public static int ANDROID_ID = 5;

	public static int MACADDR = 6;
	
	public static int NONE = -1;
}
