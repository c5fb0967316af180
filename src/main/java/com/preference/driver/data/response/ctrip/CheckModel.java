package com.preference.driver.data.response.ctrip;

import com.meituan.robust.ChangeQuickRedirect;
import com.preference.driver.data.response.BaseResultForCtrip;

/**
 * Answer of /noticeCheck: whether a pushed notice is still valid and may be shown.
 */
public class CheckModel extends BaseResultForCtrip {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean valid;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
