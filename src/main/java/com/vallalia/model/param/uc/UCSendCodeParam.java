/*
 * Holds the mobile number and source type used when asking for a verification code.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

public class UCSendCodeParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String mobile;
    public int sourceType;// 1 登录,2 注册
}
