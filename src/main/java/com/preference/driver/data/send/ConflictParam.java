/*
 * Request naming one conflict by its string id; equality is by identity, so each instance counts
 * as a separate request.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

public class ConflictParam extends BaseParam {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static final long serialVersionUID = 1L;

	@Override
	public boolean equals(Object o) {
		return this == o;
	}
	
	/**
	 * 冲突Id
	 */
	public String conflictId;

	/**
	 * 手机Id
	 */
	public String phoneSign;
	/**
	 * 司机Id
	 */
	public int driverId;

}
