/*
 * Flight pre-payment fields on top of BasePrePayParam. from selects one of the FROM_ constants,
 * confirmNoCheck starts false, and the ids use lowercase key names.
 */
package com.vallalia.model.param.pay;

public class FlightPrePayParam extends BasePrePayParam {
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 0, which equals FROM_SEARCH, so an object that is never set reads as coming from
     * search.
     */
    public int from;
    /** 来自搜索页 */
    public static final int FROM_SEARCH = 0;
    /** 来自写打详情 */
    public static final int FROM_DETAIL = 1;
    /** 来自预约预订 */
    public static final int FROM_RESERVATION = 2;
    /** 后台多次调用同一接口区分任务使用 */
    public boolean confirmNoCheck = false;
    /**
     * These names are all lowercase (pvendorid, orderid, wrapperid), so the JSON keys differ from
     * the camelCase orderNo and wrapperId used by other pay parameter classes.
     */
    public String pvendorid;
    public String orderid;
    public String wrapperid;
    public String totalPrice;
    public String extparams;
    public String payExtra;
    public String pluginPayType;
    public String bankId;
    // 记录所使用的银行卡号
    public String cardNo;
    /**付款方式(1支付宝，2银联，3预付)*/
    public String payType;
    /** 单品的oidSign */
    public String qorderid;
    // 区分dc与oc
    public int otaType;

    public String domain;
    public String ttsSource; // 点击订单详情支付的来源链接

}
