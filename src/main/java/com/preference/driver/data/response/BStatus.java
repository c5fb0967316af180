/*
 * Status part of a server response: a numeric code and a description, which keep fixed defaults
 * until filled in.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class BStatus implements Serializable {
    /**
     * Equals Integer.MIN_VALUE + 1, one above the default code, so a service error differs from an
     * untouched status.
     */
    public static final int CODE_SERVICE_ERROR = -2147483647;
    private static final long serialVersionUID = 1;
    public int code = Integer.MIN_VALUE;
    public String des = "code \u4e0d\u5b58\u5728";
}
