/*
 * Response for a list of payment records. Each ReceiptLogListData entry fits the BaseListData
 * paging contract by using its recordId both as the paging cursor and as its identity.
 */
package com.preference.driver.data.response.pay;

import com.preference.driver.data.BaseListData;
import com.preference.driver.data.response.BaseResult;

import java.util.ArrayList;

public class PayLogListResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public ArrayList<ReceiptLogListData> data;

    public static class ReceiptLogListData extends BaseListData {
        private static final long serialVersionUID = 1L;

        // 记录金额
        public double amount;
        public String bankString;
        public String orderId;
        public long recordId;
        // 记录流水号
        public String recordNum;
        // 记录类型 1支出 2收入
        public int recordType;
        // 服务类型
        public int serviceType;
        // 记录时间，毫秒数
        public long timeStamp;
        // 乘客手机号
        public String userPhone;

        /**
         * The cursor is the record id as text: recordId 1024 gives "1024". getRealId returns the
         * same string, so an entry's cursor and its identity are always the same key.
         */
        @Override
        public String getRealCursorId() {
            return String.valueOf(recordId);
        }

        @Override
        public String getRealId() {
            return String.valueOf(recordId);
        }
    }
}
