/*
 * Request header holding app, channel, city, locale, user, device, currency, phone model, OS
 * version, app version and token, plus user type and OS codes. It is filled through setters, read
 * through getters, and sits in CRequestParam next to Clientinfo. Strings start as null and ints as
 * 0, so userType and os read 0, outside the codes listed for them, until set.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

public class Reqhead {

	public static ChangeQuickRedirect changeQuickRedirect;
	private String appid; // APPKEY
	/**
	 * An int, unlike vid in Clientinfo, so a text channel name cannot be stored here.
	 */
	private int channelid; // 渠道号 非必填 baidu（baoz ），备用渠道号
	private String cid; // 城市Id 哪个城市，有城市对应ID。客户端可以使用，当前定位城市
	private String locale; // 地域ID
	private String uid; // 用户ID
	private String did; // 设备号 imei
	private String sf; // 标识字符串
	private String cury; // 币种 cny
	private String mode; // android手机版本,ios手机型号
	private String osver; // android,ios系统版本号android4.5.2,ios6.1.1
	private String wlver; // 大版本大版本号11.0（畅行版），12.0（全车版），10.0（专车版）
	private String token; // 当前用的口令
	private int userType; // :  用户类型 1:乘客端 2:司机端
	/**
	 * Uses 1 for iOS and 2 for Android, while RegistTokenParam.type uses 0 for Android and 1 for
	 * iOS, so the two codes cannot be copied across unchanged.
	 */
	private int os; // :系统 1:ios 2:Android

	public String getAppid() {
		return appid;
	}

	public int getChannelid() {
		return channelid;
	}

	public String getCid() {
		return cid;
	}

	public String getCury() {
		return cury;
	}

	public String getDid() {
		return did;
	}

	public String getLocale() {
		return locale;
	}

	public String getMode() {
		return mode;
	}

	public int getOs() {
		return os;
	}

	public String getOsver() {
		return osver;
	}

	public String getSf() {
		return sf;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public int getUserType() {
		return userType;
	}

	public String getWlver() {
		return wlver;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCury(String cury) {
		this.cury = cury;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setOs(int os) {
		this.os = os;
	}

	public void setOsver(String osver) {
		this.osver = osver;
	}

	public void setSf(String sf) {
		this.sf = sf;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setWlver(String wlver) {
		this.wlver = wlver;
	}

}
