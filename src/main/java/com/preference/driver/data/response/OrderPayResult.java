/*
 * Pay response whose data wraps a single PayInfo object.
 */
package com.preference.driver.data.response;

import com.vallalia.model.response.pay.PayInfo;

public class OrderPayResult extends BaseResult{
    
    private static final long serialVersionUID = 1L;
    
    public OrderPayData data;
    
    public static class OrderPayData implements com.vallalia.model.response.BaseResult.BaseData{

        private static final long serialVersionUID = 1L;

        public PayInfo payInfo;
    }

}
