/*
 * Plain holder that pairs an application's package name with its display name.
 */
package com.preference.driver.data;

public class AppInfo {

	/**
	 * 包名
	 */
	public String packgeName;
	
	/**
	 * 应用名
	 */
	public String name;
}
