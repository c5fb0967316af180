/*
 * Order, card and user fields for a request, all strings. It extends BaseParam directly, so no cat
 * field is included. The TYPE constants are static and never serialized: TYPE holds the string
 * "type", and TYPE_FLIGHT through TYPE_RAILWAY are the codes "1" to "5".
 */
package com.vallalia.model.param.pay;

import com.vallalia.model.param.BaseParam;

public class BindCardParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    // 请求类型 type
    public static final String TYPE = "type";
    /**
     * The codes are strings rather than ints, so they compare with equals and are written quoted.
     */
    public static final String TYPE_FLIGHT = "1";
    public static final String TYPE_HOTEL = "2";
    public static final String TYPE_SIGHT = "3";
    public static final String TYPE_CAR = "4";
    public static final String TYPE_RAILWAY = "5";

    public String orderNo;
    public String userName;
    public String mobile;
    public String bankCard;
    public String orderSign;
    public String phone;// 预留手机号

    public String uuid;
    public String userId;
    public String wrapperId;
    public String orderLine;// 表明从哪里进入的路线
    public String bankName;
    public String bisType;

}
