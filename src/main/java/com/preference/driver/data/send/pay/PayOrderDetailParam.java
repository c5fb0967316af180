/*
 * Carries an order id and the channel that order came from, on top of the inherited verification
 * parameters.
 */
package com.preference.driver.data.send.pay;

import com.preference.driver.data.send.BaseVerifyParam;

public class PayOrderDetailParam extends BaseVerifyParam
{
    private static final long serialVersionUID = 1L;
    
    /** 订单id */
    public String orderId;

    /**	获取订单来源 */
    public int pushChannel;
    
    
}
