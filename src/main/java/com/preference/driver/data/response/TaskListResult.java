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
    public static class TaskInfo{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String sourceOrderId;
        public String orderId;
        public String fromAddress;
        public String toAddress;

        public String getFromAddress() {
            return fromAddress;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getSourceOrderId() {
            return sourceOrderId;
        }

        public String getToAddress() {
            return toAddress;
        }

        public void setFromAddress(String fromAddress) {
            this.fromAddress = fromAddress;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setSourceOrderId(String sourceOrderId) {
            this.sourceOrderId = sourceOrderId;
        }

        public void setToAddress(String toAddress) {
            this.toAddress = toAddress;
        }
    }
}
