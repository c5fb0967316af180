/*
 * Request body for binding a bank card to a user: card, holder name, phone and verification code.
 * The @JSONType orders list fixes the JSON key order, which here equals the declaration order.
 */
package com.vallalia.pay.data.param;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

@JSONType(orders = { "userId", "bankId", "bankCard", "customerName", "telNo", "telCode", "isNeedToBind" })
public class AddBankCardParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String userId;
    public String bankId;
    public String bankCard;
    public String customerName;
    public String telNo;
    public String telCode;
    public String isNeedToBind;
}
