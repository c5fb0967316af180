/*
 * Post-payment fields for a hotel order. It extends BaseCommonParam directly rather than
 * BasePrePayParam, so no userId, location or payToken is inherited.
 */
package com.vallalia.model.param.pay;

import com.vallalia.model.param.BaseCommonParam;

public class HotelTTSPostPayParam extends BaseCommonParam{
    private static final long serialVersionUID = 1L;
    public String uuid;
    public String userName;
    public String orderNo;
    public String extra;
    public String wrapperId;
    public String contactPhone;
}
