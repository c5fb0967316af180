/*
 * Holds the mobile number and its prefix for requesting a registration verification code.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class RegisterDefinedVcodeParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String mobile = "";
    public String prenum = "";
}
