/*
 * Balance payment fields, all strings. The @JSONType orders list makes fastjson start with orderNo
 * and domain and end with payToken.
 */
package com.vallalia.model.param.pay;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

/**
 * Any field added to the class should also be listed here, because its position in the JSON and in
 * newCacheKey depends on this list.
 */
@JSONType(orders = {"orderNo", "domain", "payDate", "amount", "userId", "password", "authCode", "payForm",
        "clientVid", "payToken"})
public class TTSBalancePayParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    
    public String orderNo;
    public String domain;
    // The payment time is a string, so it is sent exactly as the caller formats it.
    public String payDate;
    public String amount;
    public String userId;
    public String password;
    public String authCode;
    
    public String payForm;// 具体的下单品类 查看枚举Category
    public String clientVid;// 保留字段
    public String payToken;// 承载着一些其他信息
}
