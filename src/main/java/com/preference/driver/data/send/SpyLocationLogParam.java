/*
 * Carries a location string, work and Wi-Fi status codes, the driver id, phone sign and a 0/1
 * region flag for a location log request.
 */
package com.preference.driver.data.send;

public class SpyLocationLogParam extends BaseParam
{
    private static final long serialVersionUID = 1L;

    public String location;
    public int workStatus;
    public int wifiStatus;
    public int driverId;
    public String phoneSign;
	/**
	 * 区分是国内还是国际，传0，1
	 */
	public Integer inGb;
    /**
     * Matches only the same instance.
     */
    @Override
    public boolean equals ( Object obj )
    {
        return this == obj;
    }

}
