/*
 * Login response carrying the driver id and phoneSign. The two constants are response codes, each
 * named after its own numeric value.
 */
package com.preference.driver.data.response.reg;

import com.preference.driver.data.response.BaseResult;

public class RegLoginResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public static final int CODE_3001 = 3001;
    public static final int CODE_3002 = 3002;

    public LoginData data;

    public static class LoginData {
        public int drivId;
        public String phoneSign;
    }
}
