/*
 * Submits the toll, parking and total fees for an order on top of BaseVerifyParam.
 */
package com.preference.driver.data.send;

public class OrderCostParam extends BaseVerifyParam {
    private static final long serialVersionUID = 1L;

    public String orderId;
    /**
     * 过路费
     */
    public double tollFee;
    /**
     * 停车费
     */
    public double parkingFee; 
    /**
     * 司机费用总计
     */
    public double totalFee; 
    
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || !(o instanceof OrderCostParam)) {
            return false;
        }
        OrderCostParam other = (OrderCostParam) o;
        // Requires a non-null, equal orderId, and compares the fees with double ==. Example: the
        // same order with toll 10.0 and parking 5.0 matches even if totalFee differs. A NaN fee
        // never matches.
        return (orderId != null && orderId.equals(other.orderId))
                && parkingFee == other.parkingFee
                && tollFee == other.tollFee;
    }
}
