/*
 * Countdown request for a driver order that has reached a given spot. equals matches only the same
 * instance.
 */
package com.preference.driver.data.send;

public class CountDownParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String phoneSign;
    public int driverId;
    public String driverOrderId;
    public int arrivedSpot;

	@Override
	public boolean equals(Object o) {
		return this == o;
	}
}
