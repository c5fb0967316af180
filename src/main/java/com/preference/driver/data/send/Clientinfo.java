/*
 * Plain holder for client device and app details: city, time, phone model and maker, package name,
 * screen resolution, SDK level, version number, channel, home city and MAC address. Every instance
 * field except v is a String left null until set, while v is an int that starts at 0. It is not
 * Serializable and does not override equals, so two instances compare by identity.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 注：软件参数使用最多的就是"v"为大版本号,"wlver"中为小版本号。
 * 
 */
public class Clientinfo {

	public static ChangeQuickRedirect changeQuickRedirect;
	private String citycode; // 城市Id 哪个城市，有城市对应ID。客户端可以使用，当前定位城市
	private String t; // 当前时间戳 例如：20141120150200
	private String md; // 手机型号 Lenovo A850+
	private String mft; // 手机制造商 HUAWEI
	private String pid; // 包名
	private String sra; // 分辨率 480*854
	private String ver; // SDK版本 14
	/**
	 * An unset v reads 0, which falls outside the range its comment expects, so callers should set
	 * it before the object is sent.
	 */
	private int v; // >0 大版本号
	private String vid; // 渠道号 baidu（baoz ），临时渠道号
	private String driverzone; //常驻城市
	private String mac;//手机mac地址
	public String getCitycode() {
		return citycode;
	}

	public String getDriverzone() {
		return driverzone;
	}

	public String getMac() {
		return mac;
	}

	public String getMd() {
		return md;
	}

	public String getMft() {
		return mft;
	}

	public String getPid() {
		return pid;
	}

	public String getSra() {
		return sra;
	}

	public String getT() {
		return t;
	}

	public int getV() {
		return v;
	}

	public String getVer() {
		return ver;
	}

	public String getVid() {
		return vid;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public void setDriverzone(String driverzone) {
		this.driverzone = driverzone;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setMd(String md) {
		this.md = md;
	}

	public void setMft(String mft) {
		this.mft = mft;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSra(String sra) {
		this.sra = sra;
	}

	public void setT(String t) {
		this.t = t;
	}

	public void setV(int v) {
		this.v = v;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

}
