package com.preference.driver.data.response;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds only the TaskInfo type; this class declares no data field of its own.
 */
public class TaskListResult extends BaseResult{
    private static final long serialVersionUID = 1L;


    /**
     * The order fields (orderId, sourceOrderId, fromAddress, toAddress and the rest) are inherited
     * from TaskListResult$TaskInfo and OrderListResult.OrderInfo.
     */
    public static class TaskInfo extends TaskListResult$TaskInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        /** 拼车订单中的一位乘客的订单 */
        public static class UserOrder extends TaskListResult$TaskInfo$UserOrder {
        }

        /** 线路上的一个站点 */
        public static class Point extends TaskListResult$TaskInfo$Point {
        }
    }
}
