/*
 * Response envelope for one appeal: punishment details, appeal texts, rules, outcome and a voucher
 * list. It also holds an order as a JSON string, which getTaskInfo turns into a TaskInfo by
 * parsing it into the nested OrderItem wrapper.
 */
package com.preference.driver.data.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

public class AppealDetailResult extends BaseResult {

    public Item data;

    public static class Item implements Serializable {
        public String punishTime;
        public String punishReason;
        public String punishResult;
        public String reason;
        //        申诉说明
        public String appealTip;
        public String appealTime;
        public String appealRuleDesc;
        public String appealSuggestDesc;
        public String appealResult;
        public String resultName;
        public ArrayList<String> vouchers;
        private TaskListResult.TaskInfo taskInfo;
        private String orderInfo;

        public String getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        /**
         * Reparses orderInfo on every call while it is non-empty and overwrites taskInfo with the
         * result. The string must be a whole envelope whose data key holds the task. When
         * orderInfo is null or empty, the last stored taskInfo is returned, and that may be null.
         */
        public TaskListResult.TaskInfo getTaskInfo() {
            if (!TextUtils.isEmpty(orderInfo)) {
                taskInfo = JSON.parseObject(orderInfo, OrderItem.class).data;
            }
            return taskInfo;
        }

        /**
         * Parse target for orderInfo, so that string is read with the same envelope shape, a data
         * key around the task, as the other responses.
         */
        public static class OrderItem extends BaseResult {
            public TaskListResult.TaskInfo data;

        }
    }
}
