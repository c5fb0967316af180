package com.preference.driver.manager;

import com.preference.driver.data.response.pay.PayBalanceResult;

/**
 * 钱包余额的内存缓存: 余额查询 (PAY_BALANCE_INFO) 的结果在此保存, 设置支付密码等页面直接读取.
 */
public class PayCachedEngine {

    private volatile PayBalanceResult.ReceiptBalanceData receiptBalanceData;

    public PayBalanceResult.ReceiptBalanceData getReceiptBalanceData() {
        return receiptBalanceData;
    }

    public void setReceiptBalanceData(PayBalanceResult.ReceiptBalanceData data) {
        receiptBalanceData = data;
    }

    public void cacheBalance(PayBalanceResult.ReceiptBalanceData data) {
        setReceiptBalanceData(data);
    }
}
