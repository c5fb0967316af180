/*
 * Pre-payment request that holds card, holder and order fields as strings. Every field except
 * payToken starts as an empty string, so fastjson writes each of those keys even when unused,
 * while payToken is left out until it is set.
 */
package com.vallalia.model.param.pay;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

/**
 * 易宝（三）环境预支付
 */
@JSONType(orders = {"domain", "business", "order", "amount", "venderId", "venderOrderId", "payType", "bankId", "cardNo",
        "expiredDate", "cvv2", "idType", "cardHolderId", "cardHolderName", "phone", "payForm", "telCode", "payWrapperId",
        "bindCard", "userId", "credit", "password" ,"cardInfo", "isAppSupportBind","payToken"})
public class TTSPayParam extends BaseParam {

    private static final long serialVersionUID = 1L;
    // An empty default means the key is present with the value "" rather than absent. The
    // @JSONType list fixes the order of all these keys, from domain to payToken.
    public String domain = "";
    public String business = "";
    public String order = "";
    public String amount = "";
    public String venderId = "";
    public String venderOrderId = "";
    public String payType = "";
    public String bankId = "";
    public String cardNo = "";
    public String expiredDate = "";
    public String cvv2 = "";
    public String idType = "";
    public String cardHolderId = "";
    public String cardHolderName = "";
    public String phone = "";
    public String payForm = "";
    public String telCode = "";
    public String payWrapperId = "";
    // bindCard and isAppSupportBind are string flags, not booleans, so their JSON values are
    // quoted.
    public String bindCard = "";
    public String userId = "";
    public String credit = "";
    public String password = "";
    // This is the only field with no initializer, so it stays null and is skipped in the JSON
    // until it is assigned.
    public String payToken;
    public String cardInfo = "";
    public String isAppSupportBind = "";
}
