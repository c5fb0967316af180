/*
 * Token registration request carrying driver id, phone sign, the token and a phone-system type; an
 * unset type reads 0, which the field comment maps to Android.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 注册极光token
 */

public class RegistTokenParam extends BaseParam {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static final long serialVersionUID = 1L;

	/**
	 * 司机Id
	 */
	public int driverId;
	/**
	 * 手机Id
	 */
	public String phoneSign;
	/**
	 * 极光token
	 */
	public String token;
	/**
	 * 手机系统：0：Android;1:iOS
	 */
	public int type;

	@Override
	public boolean equals(Object o) {
		return this == o;
	}

}
