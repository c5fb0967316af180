/*
 * Request base that matches only by identity and declares its own phoneSign and driverId; several
 * order requests extend it.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

public class BaseVerifyParam extends BaseParam {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static final long serialVersionUID = 1L;

	@Override
	public boolean equals(Object o) {
		return this == o;
	}
	/**
	 * 手机校验码
	 */
	public String phoneSign;
	
	/**
	 * 司机Id
	 */
	public int driverId;

}
