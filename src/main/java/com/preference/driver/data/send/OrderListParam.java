/*
 * Paged order list request, filtered by service type, with a page size of 25.
 */
package com.preference.driver.data.send;

/**
 * 订单列表请求参数
 * 
 */
public class OrderListParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String phoneSign;
    public int driverId;
    public int direction;
    public String serviceType; // //接送机 flat ； 专车 charter ; 接送站 flat_jsz; 接送儿童
                                // child ; 实时单 taxi ； 拼车 express

    /** 第一次可以传空 */
    public String lastOrderId = "";
    public int pagesize = 25;

    /** 判断是否是派单入口进来的，1=是，0=不是 */
    public Integer outGb;

    /**
     * 判断是否一样的请求分页参数
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || !(o instanceof OrderListParam)) {
            return false;
        }
        OrderListParam other = (OrderListParam) o;
        // Two requests fetch the same page when they have the same direction and lastOrderId and a
        // null-safe equal serviceType. pagesize, outGb and the identity fields are ignored, and a
        // null lastOrderId means no match.
        return (direction == other.direction) && lastOrderId != null
                && lastOrderId.equals(other.lastOrderId)
                && (serviceType == null ? other.serviceType == null
                        : serviceType.equals(other.serviceType));
    }
}
