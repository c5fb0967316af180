/*
 * Login response whose data extends LoginBaseData with the token, system date, zone and sign
 * fields, so all profile fields of LoginBaseResult come with it.
 */
package com.preference.driver.data.response;

public class LoginResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public LoginData data;

    public static class LoginData extends LoginBaseResult.LoginBaseData {
        public String token; // 登陆成功获取到的token，用来请求时间同步
        public String systemDate;
        public int driverZone;
        public Integer isEnterHome;
        public String phoneSign;
    }
}
