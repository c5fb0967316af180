/*
 * Railway pre-payment fields over BasePrePayParam. Unlike the hotel and group-buy variants, it
 * declares no uuid or user name of its own.
 */
package com.vallalia.model.param.pay;

public class RailwayPrePayParam  extends BasePrePayParam{
    private static final long serialVersionUID = 1L;
    public String orderNo;
    public String totalPrice;
    public String extra;
    public String payExtra;
    public String pluginPayType;
    public String bankId;
    public String cardNo;
    public String payType;
    public String payVendorId;
}
