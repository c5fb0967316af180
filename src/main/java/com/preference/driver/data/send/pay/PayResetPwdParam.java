/*
 * Carries an identity-card number and the new password for a payment password reset request.
 */
package com.preference.driver.data.send.pay;

import com.preference.driver.data.send.BaseVerifyParam;

public class PayResetPwdParam extends BaseVerifyParam
{
    private static final long serialVersionUID = 1L;

    /** 身份证号 */
    public String identitycode;
    /** 密码 */
    public String password;
}
