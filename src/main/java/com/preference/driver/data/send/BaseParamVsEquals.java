/*
 * Request parameter with no fields of its own whose equals treats two requests as equal only when
 * they are the same object.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

/**
 *
 * 前后两次命令是否一致
 */
public class BaseParamVsEquals extends BaseParam {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static final long serialVersionUID = 1L;
	@Override
    public boolean equals(Object o) {
        return this == o;
    }
}
