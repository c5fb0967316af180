/*
 * Serializable holder for one location fix. Every field has a plain getter and setter with no
 * checks or conversion. Unset fields keep Java defaults: 0, false or null. LastLocationUploader
 * reads latitude, longitude and gb from it, and treats latitude and longitude both at 0 as having
 * no fix. The boolean getters use the get prefix instead of is.
 */
package com.preference.driver.data;

import java.io.Serializable;

/**
 * 一次定位结果 (由高德定位转换): 坐标, 精度, 时间, 来源等, 上报给司机端后台.
 */
public class QunarLocation implements Serializable {
    /**
     * Time values are kept as strings, and nothing here parses them or checks their format.
     */
    private String time;
    private String locationRawTimeTS;
    private String locationTime;
    private int locType;
    /**
     * Stored as a plain int; its accessors are named getaMapLocationType and setaMapLocationType,
     * with a lowercase a after get and set.
     */
    private int aMapLocationType;
    /**
     * Latitude and longitude default to 0. LastLocationUploader sends them as "longitude,latitude"
     * and skips the upload when both are 0.
     */
    private double latitude;
    private double longitude;
    private double altitude;
    /**
     * Radius, speed and direction are floats, and no range or unit is enforced here.
     */
    private float radius;
    private float speed;
    private float direction;
    /**
     * Sent by LastLocationUploader as inGb; any int is accepted.
     */
    private int gb;
    private String city;
    private String coordType;
    private String country;
    /**
     * Trust level, satellite count and error code are plain ints with no range checks, and they
     * default to 0 when unset.
     */
    private int trustedLevel;
    private int satellites;
    private int errorCode;
    /**
     * Both flags default to false, and their getters are getFixLastLocation and getMock rather
     * than is-prefixed names.
     */
    private boolean fixLastLocation;
    private boolean mock;
    private String locationDetail;
    private String locationDeviceId;
    private String locationErrorInfo;
    /**
     * A long timestamp kept beside the string time fields; the setters do not keep these values in
     * step with each other.
     */
    private long localTimeStamp;
    /**
     * Sequence id stored as given, and nothing here checks it for order or uniqueness.
     */
    private long locationSequenceID;
    /**
     * Free text with no format enforced here; it is null until set.
     */
    private String highDangerMockApp;
    /**
     * An int flag rather than a boolean, so any value can be stored; it defaults to 0.
     */
    private int isNavigation;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocationRawTimeTS() {
        return locationRawTimeTS;
    }

    public void setLocationRawTimeTS(String locationRawTimeTS) {
        this.locationRawTimeTS = locationRawTimeTS;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public int getaMapLocationType() {
        return aMapLocationType;
    }

    public void setaMapLocationType(int aMapLocationType) {
        this.aMapLocationType = aMapLocationType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public int getGb() {
        return gb;
    }

    public void setGb(int gb) {
        this.gb = gb;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCoordType() {
        return coordType;
    }

    public void setCoordType(String coordType) {
        this.coordType = coordType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getTrustedLevel() {
        return trustedLevel;
    }

    public void setTrustedLevel(int trustedLevel) {
        this.trustedLevel = trustedLevel;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean getFixLastLocation() {
        return fixLastLocation;
    }

    public void setFixLastLocation(boolean fixLastLocation) {
        this.fixLastLocation = fixLastLocation;
    }

    public boolean getMock() {
        return mock;
    }

    public void setMock(boolean mock) {
        this.mock = mock;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public String getLocationDeviceId() {
        return locationDeviceId;
    }

    public void setLocationDeviceId(String locationDeviceId) {
        this.locationDeviceId = locationDeviceId;
    }

    public String getLocationErrorInfo() {
        return locationErrorInfo;
    }

    public void setLocationErrorInfo(String locationErrorInfo) {
        this.locationErrorInfo = locationErrorInfo;
    }

    public long getLocalTimeStamp() {
        return localTimeStamp;
    }

    public void setLocalTimeStamp(long localTimeStamp) {
        this.localTimeStamp = localTimeStamp;
    }

    public long getLocationSequenceID() {
        return locationSequenceID;
    }

    public void setLocationSequenceID(long locationSequenceID) {
        this.locationSequenceID = locationSequenceID;
    }

    public String getHighDangerMockApp() {
        return highDangerMockApp;
    }

    public void setHighDangerMockApp(String highDangerMockApp) {
        this.highDangerMockApp = highDangerMockApp;
    }

    public int getIsNavigation() {
        return isNavigation;
    }

    public void setIsNavigation(int isNavigation) {
        this.isNavigation = isNavigation;
    }
}
