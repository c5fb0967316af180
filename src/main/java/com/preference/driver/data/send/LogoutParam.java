/*
 * Logout request that identifies the driver by phone, id and phoneSign. equals is identity only.
 */
package com.preference.driver.data.send;

public class LogoutParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String phoneSign;
    public String driverPhone;
    public int driverId;

	@Override
	public boolean equals(Object o) {
		return this == o;
	}
}
