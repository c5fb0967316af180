/*
 * Response envelope with an estimated redispatch cost and redispatch count, both nullable boxed
 * values.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class EstimateNumCostResult extends BaseResult {
    public NumCost data;

    public static class NumCost implements Serializable {
        public Double redispatchCost;
        public Integer redispatchNum;
    }
}
