/*
 * Extends BaseData with an abstract cursor id beside the real and parent ids.
 */
package com.preference.driver.data;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseListData extends BaseData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;

    /**
     * 获取真正的 cursor id
     */
    public abstract String getRealCursorId();
}
