/*
 * Login request with a phone number and a verification code. equals matches only the same
 * instance.
 */
package com.preference.driver.data.send;

/**
 * 登录参数
 * 
 */
public class LoginParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String driverPhone;
    public String vCode;

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
