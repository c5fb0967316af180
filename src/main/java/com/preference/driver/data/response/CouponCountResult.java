/*
 * Holds the count in data.availableQuantity. The int defaults to 0, so an unset count reads the
 * same as zero.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

/**
 * 司机可用券数量.
 */
public class CouponCountResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public DataBean data;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public int availableQuantity;
    }
}
