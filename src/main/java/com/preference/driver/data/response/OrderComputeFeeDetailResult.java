/*
 * Fee breakdown for an order's charging method. Unit prices for distance, time and idle distance
 * sit next to the amounts actually charged, together with totals, the night fee and time units.
 */
package com.preference.driver.data.response;

/**
 * 计费方式详情
 */
public class OrderComputeFeeDetailResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public OrderComputeFeeDetailData data;

    /**
     * Fields marked in fen are hundredths of a yuan, so an extraDistanceFee of 1250 means 12.50.
     */
    public static class OrderComputeFeeDetailData {
        // 请求过来的id
        public String orderId;
        
        /**
         * 里程费(km)
         */
        public double extraFeePerKm;
        
        /**
         * 实际里程费(分)
         */
        public double extraDistanceFee;

        /**
         * 时长费
         */
        public double extraFeePerHour;
        
        /**
         * 实际时长费(分)
         */
        public double extraTimeFee;
        
        /**
         * 总费用
         */
        public double totalFee;

        /**
         * 总时间 min
         */
        public double extraTime;

        /**
         * 夜间费用
         */
        public double nightFee;

        /**
         * A per-minute rate kept alongside extraFeePerHour. The two are separate fields, and
         * nothing here derives one from the other.
         */
        public double extraPricePerMin;

        /**
         * 总里程
         */
        public double extraDistance;

        /**
         * 单位
         */
        public double extraMin;
        // 夜间时间单位
        public int timeUnit;
        //闲时里程
        public double idleDistance;
        //闲时费用
        public double idleFee;
        //闲时费用单价
        public double idleFeePerMile;
    }
}
