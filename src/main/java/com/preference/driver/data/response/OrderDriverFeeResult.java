/*
 * Driver fee response for an order. The summary amounts come as text, each with a list of
 * CommonFeeDetail title and description lines, alongside the share ratio, numeric totals and order
 * status.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class OrderDriverFeeResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public OrderDriverFee data;

    public static class OrderDriverFee {

        /** 服务收益*/
        public String serviceIncome;

        /** 返利 */
        public String rewardAmount;

        /** 处罚费用 */
        public String otherFee;

        /** 保险费用 */
        public String insuranceFee;

        public String orderStatusName;

        /** true:价格一口价 */
        public int predictAsFixed;

        /** 服务详细 */
        public ArrayList<CommonFeeDetail> serviceIncomeDetail;
        
        /** 返利详情 */
        public ArrayList<CommonFeeDetail> rewardDetail;
        
        /** 处罚费用 */
        public ArrayList<CommonFeeDetail> otherFeeDetail;

        /** 分成比例 */
        public double serviceIncomeRatio;

        /** 服务收益 */
        public double totalFee;

        /** 总金额 */
        public double totalAmount;


        public int orderStatus;

        /**
         * Starts as true, so it stays true unless the received data sets it to false.
         */
        public boolean showZtcPrice = true;

    }

    /**
     * A single display line made of a title and a description, used for the service, reward and
     * penalty detail lists.
     */
    public static class CommonFeeDetail {

        public String title;

        public String desc;
    }
}
