/*
 * Recharge status query whose two strings, userid and rechargeLine, start empty and are always
 * sent.
 */
package com.vallalia.model.param.pay;

import com.vallalia.model.param.BaseCommonParam;

// 钱包充值状态
public class TTSBalanceRechargeStatusParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String userid = "";
    public String rechargeLine = "";

}
