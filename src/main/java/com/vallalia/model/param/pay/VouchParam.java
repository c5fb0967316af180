/*
 * Guarantee card details sent with an order, all strings. It implements JsonParseable without
 * extending BaseParam, so newCacheKey is not inherited. The @JSONType orders list makes fastjson
 * write vouchBank first and bankValue last.
 */
package com.vallalia.model.param.pay;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.utils.JsonParseable;

/**
 * 房间上传参数（提交订单）
 */
@JSONType(orders = {"vouchBank", "bankCardNo", "bankCardValid", "cvv2", "cardType", "cardNo", "telephone", "userName",
        "bankValue"})
public class VouchParam implements JsonParseable {
    private static final long serialVersionUID = 1L;
    public String vouchBank;
    // bankCardNo and cardNo are separate keys, each written at its own place in the order list.
    public String bankCardNo;
    public String bankCardValid;
    public String cvv2;
    public String cardType;
    public String cardNo;
    public String telephone;
    public String userName;
    public String bankValue;
}
