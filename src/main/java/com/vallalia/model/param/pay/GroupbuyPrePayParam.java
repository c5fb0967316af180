/*
 * Group-buy pre-payment fields added to BasePrePayParam. The field names become the JSON keys
 * exactly as spelled, including pvenderid, and totalPrice is a string.
 */
package com.vallalia.model.param.pay;

public class GroupbuyPrePayParam extends BasePrePayParam {
    private static final long serialVersionUID = 1L;
    public String uuid;
    public String uname;
    public String domain;
    public String pvenderid;
    public String orderid;
    public String extparams;
    public String payExtra;
    public String pluginPayType;
    public String bankId;
    public String cardNo;//带加密的信用卡号
    public String payType;//付款方式(1支付宝，2银联，3预付)
    public String totalPrice;//订单总价
}
