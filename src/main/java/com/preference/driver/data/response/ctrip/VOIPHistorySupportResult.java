/*
 * Holds a support flag and a message string from a response.
 */
package com.preference.driver.data.response.ctrip;

import com.meituan.robust.ChangeQuickRedirect;
import com.preference.driver.data.response.BaseResultForCtrip;

public class VOIPHistorySupportResult extends BaseResultForCtrip {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A boxed Boolean, so it can be null; unboxing a null getIsSupported() result, as in an if
     * test, throws NullPointerException.
     */
    private Boolean isSupported;
    private String message;

    public Boolean getIsSupported() {
        return isSupported;
    }

    public void setIsSupported(Boolean isSupported) {
        this.isSupported = isSupported;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
