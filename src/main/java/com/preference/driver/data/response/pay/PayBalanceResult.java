/*
 * Response for a balance query. The BaseResult envelope carries a ReceiptBalanceData whose amounts
 * are doubles and whose counts are ints.
 */
package com.preference.driver.data.response.pay;

import com.preference.driver.data.response.BaseResult;

public class PayBalanceResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public ReceiptBalanceData data;

    public static class ReceiptBalanceData {
        public double amount;
        public int count;
        public int initTag;
        // 剩余最大可提现金额
        public double maxAmount;
        // 剩余最大可提现次数
        public int maxCount;
    }
}
