/*
 * Fields for setting a password and opening an account, including three cookie strings. The
 * @JSONType orders list makes fastjson write them from userId through the cookies.
 */
package com.vallalia.model.param.pay;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

/** 创建密码以及开通提现账户 */
@JSONType(orders = {"userId", "loginName", "telNo", "identityType", "identityCode", "password", "authCode",
        "domain", "qcookie", "vcookie", "tcookie"})
public class TTSBalanceCreatePswParam extends BaseParam{
    private static final long serialVersionUID = 1L;
    public String userId;
    // loginName and telNo both hold a phone number according to their comments, but they are
    // separate JSON keys, each with its own place in the order list.
    public String loginName;// 手机号
    public String telNo;//手机号
    public String identityType;// 身份id类型
    public String identityCode;// 身份id
    public String password;
    public String domain;
    public String authCode;//短信验证
    // The three cookie fields come last in the order list, after domain.
    public String qcookie;
    public String vcookie;
    public String tcookie;
}
