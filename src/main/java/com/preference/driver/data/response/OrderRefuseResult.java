/*
 * Response to refusing an order, returning the order id and a tip text.
 */
package com.preference.driver.data.response;

public class OrderRefuseResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public OrderRefuse data;

    public static class OrderRefuse {
        public String orderId;
        public String tips;
    }
}
