/*
 * Mutable bean holding a driver's profile: identity, car, city, company, zone, level, login token
 * and phone, with a plain getter and setter for each field. Nothing is validated or copied on the
 * way in or out. Fields left unset stay null for strings and 0 for ints, so callers cannot tell a
 * zero id or level from one that was never set.
 */
package com.preference.driver.data;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 司机基本数据
 */
public class DriverInfo {

	public static ChangeQuickRedirect changeQuickRedirect;
	private String carLicense;
	private int carTypeId;
	private String carTypeName;
	private String cityCode;
	private int coopMode;
	private String corpName;
	/**
	 * Held as an int, so only ids up to 2147483647 fit.
	 */
	private int driverId;
	private int driverZone;
	private int level;
	private String phoneSign;
	private String picUrl;
	private String token;
	private String userName;
	private String userPhone;
	
    /**
     * The explicit no-argument constructor lets reflection-based mappers create an instance and
     * then fill it through the setters.
     */
    public DriverInfo() {
    }
	
	public String getCarLicense() {
		return carLicense;
	}
	public int getCarTypeId() {
		return carTypeId;
	}
	public String getCarTypeName() {
		return carTypeName;
	}
	public String getCityCode() {
		return cityCode;
	}
	public int getCoopMode() {
		return coopMode;
	}
	public String getCorpName() {
		return corpName;
	}
	public int getDriverId() {
		return driverId;
	}
	public int getDriverZone() {
		return driverZone;
	}
	public int getLevel() {
		return level;
	}
	public String getPhoneSign() {
		return phoneSign;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public String getToken() {
		return token;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setCarLicense(String carLicense) {
		this.carLicense = carLicense;
	}
	public void setCarTypeId(int carTypeId) {
		this.carTypeId = carTypeId;
	}
	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public void setCoopMode(int coopMode) {
		this.coopMode = coopMode;
	}
	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}
	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}
	public void setDriverZone(int driverZone) {
		this.driverZone = driverZone;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setPhoneSign(String phoneSign) {
		this.phoneSign = phoneSign;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	
	
}
