/*
 * Holds the card, holder, validity, cvv2 and SMS code fields for binding a bank card; every field
 * is null until a caller sets it.
 */
package com.vallalia.model.param.uc;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

/**
 * 快捷支付绑卡param
 */
@JSONType(orders = { "userId", "loginName", "cardIdWithNoBlank", "mobile", "cardholder", "validYear", "validMonth",
        "cvv2", "smscode" })
public class UCBankCardBinParam extends BaseParam {
    // The JSONType annotation fixes the serialized order of all nine fields, from userId to
    // smscode; a new field gets a place in that list only if it is added there.
    private static final long serialVersionUID = 1L;
    public String userId;
    public String loginName;
    public String cardIdWithNoBlank;
    public String mobile;
    public String cardholder;
    public String validYear;
    public String validMonth;
    public String cvv2;
    public String smscode;
}
