/*
 * Verification-code request fields. The strings start empty, and codeType is an int that defaults
 * to 0, which is neither of the listed codes.
 */
package com.vallalia.model.param.pay;

import com.vallalia.model.param.BaseCommonParam;

public class TTSBalanceAccountVerifyCodeParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String userid = "";
    public int codeType; // 1 钱包开通的 2 钱包支付的
    public String mobile = "";// 手机号
    public String domain = "";
    }
