/*
 * Carries a single systemTime value, as a long, from a server response.
 */
package com.preference.driver.data.response;

public class SystemTimeResult$SystemTimeBean {
	public long systemTime;
}
