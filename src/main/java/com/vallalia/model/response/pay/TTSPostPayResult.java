/*
 * Post-payment result whose data holds order status, order number and tprice. The TTSPayResult
 * constructor reads tprice from it.
 */
package com.vallalia.model.response.pay;

import com.vallalia.model.response.BaseResult;
import com.vallalia.utils.JsonParseable;

/**
 * 支付后返回的支付结果信息
 */
public class TTSPostPayResult extends BaseResult {

    public static final String TAG = "TTSPostPayResult";

    private static final long serialVersionUID = 1L;

    public TTSPostPayData data;

    public static class TTSPostPayData implements JsonParseable{

        private static final long serialVersionUID = 1L;
        public String orderStatus;//订单状态
        public String orderNo;//订单号
        public String tprice;//应该支付的金额

        /**
         * Writes tprice, the same field the TTSPayResult constructor copies into its price.
         */
        public void setTotalPrice(String totalPrice){
            tprice = totalPrice;
        }

    }
}
