/*
 * Balance information query. The strings start empty, and payAmount is a primitive double, so it
 * is written as zero when unset.
 */
package com.vallalia.model.param.pay;

import com.vallalia.model.param.BaseCommonParam;

/**
 * 查询钱包信息
 */
public class TTSBalanceInfoParam extends BaseCommonParam{
    private static final long serialVersionUID = 1L;
    public String userid = "";
    public String uname = ""; // 保留
    public String uuid = ""; // 保留
    public double payAmount; // 订单支付金额
    public String domain = "";
}
