/*
 * Lists flow card orders for the given orderIds string. equals always returns false.
 */
package com.preference.driver.data.send;

public class FlowCardOrderListParam extends BaseParam {
    public String orderIds;

    @Override
    public boolean equals(Object o) {
        return false;
    }
}
