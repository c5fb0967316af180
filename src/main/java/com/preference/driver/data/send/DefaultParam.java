/*
 * Adds no fields to BaseParam and matches only the very same instance.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

public class DefaultParam extends BaseParam {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static final long serialVersionUID = 1L;

	@Override
	public boolean equals(Object o) {
		return this == o;
	}

}
