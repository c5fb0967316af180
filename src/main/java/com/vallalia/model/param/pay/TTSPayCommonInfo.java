/*
 * Bundles a PayInfo with order, price and routing fields. It implements JsonParseable but does not
 * extend BaseParam, so newCacheKey and cat are not inherited. The static ORDER_PRICE and FROM_TYPE
 * codes are constants, not part of the serialized data.
 */
package com.vallalia.model.param.pay;

import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.utils.JsonParseable;

public class TTSPayCommonInfo implements JsonParseable {

    private static final long serialVersionUID = 1L;
    public static final String TAG = "TTSPayCommonInfo";

    /**
     * Stays null until it is assigned. The m prefix is part of the field name, so the JSON key is
     * mPayInfo.
     */
    public PayInfo mPayInfo;//被转存的payinfo对象
    public String orderNo; //根据不同接口卫传递付款信息还是前置需要的
    /**
     * orderPrice is a double, while guaranteePrice is a string, so the two price values are typed
     * differently.
     */
    public double orderPrice;
    public String mobile;
    public String guaranteePrice;
    public String guaranteeRule;
    public String productName;

    public String domain;
    public String extparams;

    public String qOrderId; //从订单提交后向后台发送的参数
    public int vendorType;


    // 区分dc与oc
    public int otaType;

    /** 支付入口，用来判断是在哪里进入的支付页面，然后跳转到哪里去 */
    public String ttsSource;

    /**
     * A static string key, not a data field of this object.
     */
    public static final String ORDER_PRICE = "order_price"; // 货币显示参数，统一好名称
    public String payToken = "";// 产品上传保留字段
    /**
     * Three wrapper ids start empty and are kept apart: a general one and one each for the
     * verify-code and card-bin requests.
     */
    public String wrapperid = "";
    public String wrapperIdforVerifyCodeForPay = "";
    public String wrapperIdforCardBin = "";

    /**
     * Static int codes 0 and 1, which are not serialized with the object.
     */
    public static final int FROM_TYPE_ORDER_SUBMIT = 0; // 从订单提交页过来
    public static final int FROM_TYPE_ORDER_DETAIL = 1; // 从订单详情页过来

}
