/*
 * Holds a phone number and loginT for a resend request; loginT starts at 0.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCResendPwdParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String phone;
    public int loginT;
}
