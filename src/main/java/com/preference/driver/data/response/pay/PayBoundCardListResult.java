/*
 * Response listing bound bank cards. The list sits one level down at data.data, and each card
 * entry implements Serializable with its own version id, independent of the enclosing response.
 */
package com.preference.driver.data.response.pay;

import com.preference.driver.data.response.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class PayBoundCardListResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public InnerData data;

    public static class InnerData {
        public ArrayList<PayBoundCardListData> data;
    }

    /**
     * Each field here is a String, so bank ids and card numbers keep any leading zeros or letters
     * exactly as received.
     */
    public static class PayBoundCardListData implements Serializable {
        private static final long serialVersionUID = 1L;
        // 银行账号
        public String bankCard;
        // 银行编码
        public String bankCode;
        // 绑定的卡主键ID
        public String bankId;
        // 银行名称
        public String bankName;
    }
}
