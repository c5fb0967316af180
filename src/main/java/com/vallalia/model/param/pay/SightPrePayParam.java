/*
 * Pre-payment fields over BasePrePayParam with lowercase keys such as pvenderid and orderid. Every
 * added field is a string that stays null until set.
 */
package com.vallalia.model.param.pay;

public class SightPrePayParam extends BasePrePayParam {
    private static final long serialVersionUID = 1L;
    public String uuid; // && 渠道id
    public String uname; // && 用户名
    public String pvenderid;
    public String orderid;
    public String extparams;
    public String payExtra;
    public String pluginPayType;
    public String bankId;
    public String cardNo;
    public String payType;
    public String totalPrice;

}
