/*
 * Pre-payment check fields for an order. payer defaults to 1 and driverId to 0, and because both
 * are primitives fastjson always writes them; the string fields stay out until set.
 */
package com.vallalia.model.param.pay;

import com.vallalia.model.param.BaseParam;

/**
 * 支付预校验参数
 */
public class CarPrePayParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public String orderId;
    public String pluginPayType;
    public String wxAppId;
    public String payType;
    public String payVendorId;
    public String transOrderNo;
    public int payer = 1;
    public String bankId;
    public String payExtra; //此参数从二次支付接口获取
    public String payToken;
    public String payAmount;
    public String orderSign;
    public String phoneSign;
    public int driverId;
}
