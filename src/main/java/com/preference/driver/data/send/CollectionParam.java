/*
 * Uploads a collection string together with the driver id and phoneSign. equals matches only the
 * same instance.
 */
package com.preference.driver.data.send;

public class CollectionParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String phoneSign;
    public int driverId;
    public String collection;

	@Override
	public boolean equals(Object o) {
		return this == o;
	}
}
