/*
 * Settings object for HciSdk.init. The public constructor creates the native side, every option is
 * a write-only native setter, and toString is the only way to inspect the result.
 */
package com.velvalia.sdk;

import hci.sys;

public final class HciSdkConfig extends HciConfig {
	static {
		sys.load(HciSdkConfig.class);
	}

	/**
	 * These share their values with UdidType (for example, WifiMac is 4, the same as WIFIADDR),
	 * but none of them is 3, the value of UdidType.SERIAL.
	 */
	public static final int UdidTypeDefault = 0;
	public static final int UdidTypeIMEI = 1;
	public static final int UdidTypeMEID = 2;
	public static final int UdidTypeAndroidID = 5;
	public static final int UdidTypeMacAddr = 6;
	public static final int UdidTypeWifiMac = 4;

	private native void ctor();

	public HciSdkConfig() {
		ctor();
	}

	/** SDK验证系统的url */
	public native void setSysUrl(String sysUrl);

	/** SDK验证所用的Http Proxy */
	public native void setHttpProxy(String httpProxy);
	/**
	 * Credentials for the proxy given to setHttpProxy.
	 */
	public native void setProxyUsername(String username);
	public native void setProxyPassword(String password);

	/** 账户的appkey */
	public native void setAppkey(String appkey);

	/** 账号appkey对应的密钥 */
	public native void setSecret(String secret);

	/** 存储SDK授权文件的目录 */
	public native void setAuthPath(String authPath);

	/** 存储SDK配置文件的目录 */
	public native void setDataPath(String dataPath);

	/** 获取token的url */
	public native void setCapUrl(String capUrl);

	public native void setVerifySSL(boolean isVerify);

	public native void setCaBundle(String caBundle);

	/**
	 * Takes the UdidType* constants above or the matching UdidType values.
	 */
	public native void setUdidType(int type);

	/** 是否使用自定义的access token */
	public native void setCustomAccessToken(boolean isCustomAccessToken);

	@Override
	public native String toString();
}
