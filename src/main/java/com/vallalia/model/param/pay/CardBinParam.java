/*
 * Card lookup request fields, all strings. The @JSONType orders list fixes the sequence in which
 * fastjson writes them instead of its default alphabetical order.
 */
package com.vallalia.model.param.pay;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

/**
 * Keep this list in step with the fields whenever one is added or renamed, because it decides the
 * key order in the JSON and in newCacheKey.
 */
@JSONType(orders = {"cardNo", "venderList", "amount", "orderNo", "wrapperId", "domain", "insurance",
        "userId", "payToken", "payMode", "password"})
public class CardBinParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    // Static, so it is not serialized itself. It is held as the string "01" so that the leading
    // zero is kept.
    public static final String PAY_MODE_COMBINE = "01";
    public String userId;
    public String orderNo;
    public String wrapperId;
    public String amount;
    public String payToken;
    public String insurance;
    public String cardNo;
    public String password;
    public String venderList;
    public String payMode;
    public String domain;

}
