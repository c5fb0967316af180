package com.preference.driver.manager;

import com.preference.driver.data.response.pay.PayBalanceResult;

/**
 * Keeps the wallet balance last fetched, so pay screens can read it without a new request.
 */
public class PayCachedEngine {
    private PayBalanceResult.ReceiptBalanceData receiptBalanceData;

    public PayBalanceResult.ReceiptBalanceData getReceiptBalanceData() {
        return receiptBalanceData;
    }

    public void setReceiptBalanceData(PayBalanceResult.ReceiptBalanceData receiptBalanceData) {
        this.receiptBalanceData = receiptBalanceData;
    }

    public void cacheBalance(PayBalanceResult.ReceiptBalanceData balance) {
        setReceiptBalanceData(balance);
    }
}
