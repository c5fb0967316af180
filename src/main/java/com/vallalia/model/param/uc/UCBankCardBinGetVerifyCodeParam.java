/*
 * Holds the card id, mobile number and user identity needed to request a bank card verification
 * code.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseParam;

/**
 * 获取验证码param
 */
public class UCBankCardBinGetVerifyCodeParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public String cardId;
    public String mobile;
    public String userId;
    public String userName;
    public String uuid;
}
