/*
 * Request parameters that add a from marker to the driver id and phoneSign. equals matches only
 * the same instance.
 */
package com.preference.driver.data.send;

public class BaseFromParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public int driverId;
	public String from;
	public String phoneSign;

	@Override
	public boolean equals(Object o) {
		return this == o;
	}
}
