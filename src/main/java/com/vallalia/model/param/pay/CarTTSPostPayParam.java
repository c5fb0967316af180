/*
 * Carries an order id, a driver id and a phone signature. driverId is an int, so it is sent as 0
 * when it is unset.
 */
package com.vallalia.model.param.pay;

import com.vallalia.model.param.BaseParam;

public class CarTTSPostPayParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public String orderId;
    public int driverId;
    public String phoneSign;
}
