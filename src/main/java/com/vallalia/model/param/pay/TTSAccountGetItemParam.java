/*
 * Account query fields that all start non-null, so they are always sent: userid and uuid start
 * empty and uname is preset to "1".
 */
package com.vallalia.model.param.pay;

import com.vallalia.model.param.BaseCommonParam;

/**
 * & 钱包 等待业务类型 && 查询钱包提现
 */
public class TTSAccountGetItemParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String userid = "";
    public String uname = "1";
    public String uuid = "";

}
