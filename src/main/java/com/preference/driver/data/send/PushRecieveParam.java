/*
 * Push-receipt request with driver, phone sign and message text; equals returns false for any
 * argument, itself included.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

/**
 *<pre>
 *      push参数
 *
 * </pre>
 *
 */

public class PushRecieveParam extends BaseParam {

	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public boolean equals(Object o) {
		
		return false;
	}
	
	public int driverId;

	public String phoneSign;
	
	public String messages;
	
}
