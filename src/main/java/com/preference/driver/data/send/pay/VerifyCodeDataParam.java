/*
 * Carries the SMS verification code entered by the user, on top of the inherited verification
 * parameters.
 */
package com.preference.driver.data.send.pay;

import com.preference.driver.data.send.BaseVerifyParam;

public class VerifyCodeDataParam extends BaseVerifyParam
{
    private static final long serialVersionUID = 1L;

    /** 短信验证码 */
    public String code;
}
