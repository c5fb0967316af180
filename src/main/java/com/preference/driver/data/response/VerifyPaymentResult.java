/*
 * Carries the fare breakdown for confirming a payment: TotalFee is a tree, each node a name and
 * fee with child nodes in subList, while OtherFee groups named items that each hold preFee,
 * defaultFee and maxFee amounts, alongside a summary and a price-rule URL.
 */
package com.preference.driver.data.response;

import java.io.Serializable;
import java.util.ArrayList;

public class VerifyPaymentResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public Data data;

    public static class Data implements Serializable {
        public TotalFee totalFee;
        public OtherFee otherFee;
        public String summary;
        public String priceRuleUrl;
    }

    public static class TotalFee implements Serializable {
        public String name;
        public double fee;
        public ArrayList<TotalFee> subList;
    }

    public static class OtherFee implements Serializable {
        public String name;
        public String url;

        public ArrayList<OtherFeeItem> subList;
    }

    public static class OtherFeeItem implements Serializable {
        public String name;

        public double preFee;
        public double defaultFee;
        public double maxFee;
    }
}
