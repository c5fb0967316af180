package com.preference.driver.data.response;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds only the TaskInfo type; this class declares no data field of its own.
 */
public class TaskListResult extends BaseResult{
    private static final long serialVersionUID = 1L;


    /**
     * Fields are public and also reachable through the accessors, so both paths see the same
     * values.
     */
    /**
     * The order fields (orderId, sourceOrderId, fromAddress, toAddress and the rest) are inherited
     * from TaskListResult$TaskInfo and OrderListResult.OrderInfo.
     */
    public static class TaskInfo extends TaskListResult$TaskInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
