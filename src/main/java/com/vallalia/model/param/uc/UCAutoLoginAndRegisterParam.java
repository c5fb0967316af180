/*
 * Holds a mobile number and code, plus the full device profile that makeAllValues builds when the
 * instance is created.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseParam;

/***
 * 自动登录,自动注册
 */
public class UCAutoLoginAndRegisterParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public String code;
    public String mobile;
    public UserSecurityParam userSecurity = UserSecurityParam.makeAllValues();
}
