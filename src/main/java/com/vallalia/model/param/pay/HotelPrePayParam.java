/*
 * Hotel pre-payment fields on top of BasePrePayParam, using camelCase keys such as payVendorId and
 * orderNo. Money values such as totalPrice and totalVouchMoney are strings.
 */
package com.vallalia.model.param.pay;

public class HotelPrePayParam extends BasePrePayParam {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public String userName;
    public String domain;
    public String payVendorId;
    public String orderNo;
    public String wrapperId;
    public String totalPrice;
    public String extra;
    public String payExtra;// 代金券和优惠券tokens
    public String pluginPayType;
    public String bankId;
    public String cardNo; // 带加密的信用卡号
    public String payType; // 付款方式(1支付宝，2银联，3预付)
    public String totalVouchMoney;// 订单总代金券金额

}
