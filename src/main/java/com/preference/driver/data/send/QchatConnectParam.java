/*
 * Holds session, phone-sign and driver-id values; instances equal only themselves.
 */
package com.preference.driver.data.send;

public class QchatConnectParam extends BaseParam {
	private static final long serialVersionUID = 1L;

	public String sessionUid;
	public String phoneSign;
	public int driverId;

	@Override
	public boolean equals(Object o) {
		return this == o;
	}
}
