// Stand-in for the AMap location SDK's AMapLocation: a Location with AMap's error code and details.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    public static final int ERROR_CODE_FAILURE_INIT = 9;
    public static final int LOCATION_TYPE_GPS = 1;
    private int errorCode;
    private String errorInfo = "success";
    private int locationType = LOCATION_TYPE_GPS;
    /**
     * No address lookup is made: country and locationDetail have no setter and stay empty, and
     * city stays empty unless set, while the real SDK fills these by reverse geocoding when an
     * address is asked for.
     */
    private String city = "", country = "", coordType = "GCJ02", locationDetail = "";
    private int trustedLevel = 1, satellites;
    private boolean mock, fixLastLocation;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location l) {
        super(l);
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int c) { errorCode = c; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String s) { errorInfo = s; }
    public int getLocationType() { return locationType; }
    public void setLocationType(int t) { locationType = t; }
    public String getCity() { return city; }
    public void setCity(String c) { city = c; }
    public String getCountry() { return country; }
    public String getCoordType() { return coordType; }
    public void setCoordType(String t) { coordType = t; }
    public String getLocationDetail() { return locationDetail; }
    public int getTrustedLevel() { return trustedLevel; }
    public int getSatellites() { return satellites; }
    public void setSatellites(int s) { satellites = s; }
    public boolean isMock() { return mock; }
    public void setMock(boolean m) { mock = m; }
    public boolean isFixLastLocation() { return fixLastLocation; }

    /** No mock-location app scan is made here: the report is always clean. */
    public AMapLocationQualityReport getLocationQualityReport() { return new AMapLocationQualityReport(); }
}
