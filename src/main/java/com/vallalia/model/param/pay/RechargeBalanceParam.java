/*
 * Balance top-up request that carries order, card and identity fields as strings. It extends
 * BaseParam directly, so no cat field is added.
 */
package com.vallalia.model.param.pay;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

/**
 * 钱包支付
 */
@JSONType(orders = {"domain", "orderNo", "amount", "rechargeDate", "productName", "userId", "telNo", "identityType",
        "identityCode", "cardHolder", "cardNo", "validate", "cvv", "bankId", "payType", "venderId", "clientVid", "telCode"})
public class RechargeBalanceParam extends BaseParam {

    // The @JSONType orders list above fixes the write sequence, starting with domain, orderNo,
    // amount and rechargeDate and ending with telCode. A new field must be added there to control
    // its position.
    private static final long serialVersionUID = 1L;
    public String userId;
    public String orderNo;
    public String domain;
    public String productName;
    public String venderId;
    public String amount;
    public String payType;
    public String bankId;
    public String cardNo;
    public String validate;
    public String cvv;
    public String identityType;
    public String identityCode;
    public String cardHolder;
    public String telNo; //信用卡支付时候需要的
    public String telCode;//信用卡支付时候需要的
    public String clientVid; // 标识是哪个客户端id，比如是20.容联易宝的易宝id，余额不足充值用到了该字段用来区分是钱包还是其他的余额充值
    // Held as a string, so its format is whatever the caller supplies. It is the fourth key in the
    // ordered JSON.
    public String rechargeDate;//下单时候的时间
}
