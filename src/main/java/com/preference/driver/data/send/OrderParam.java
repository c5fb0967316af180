/*
 * Request for a single order's information, keyed by orderId.
 */
package com.preference.driver.data.send;

import android.text.TextUtils;

/**
 * 订单信息相关请求参数
 * 
 */
public class OrderParam extends BaseParam {

    public String phoneSign;
    public int driverId;
    public String orderId;// 订单号

    /** 判断是否是派单入口进来的，1=是，0=不是 */
    public Integer outGb;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || !(obj instanceof OrderParam)) {
            return false;
        }
        OrderParam other = (OrderParam) obj;
        // Both orderIds must be non-empty. Because of short-circuiting, the equals call runs only
        // when orderId is non-null, so a null or empty id never matches, not even another null
        // one.
        return !(TextUtils.isEmpty(orderId) || TextUtils.isEmpty(other.orderId))
                && orderId.equals(other.orderId);
    }
}
