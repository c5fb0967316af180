/*
 * Response for an income list. InComeInfoData carries a count, the month's income and the order
 * rows. Each InComeInfo row has a type that marks it as an item, a date header or a total, using
 * the ITEM, DATE and TOTAL codes. The outer constants name the codes for serviceType, orderType
 * and resourceType.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.BaseListData;

import java.util.ArrayList;

public class MyInComeListResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public static final int SERVCE_TYPE_TO_AIR = 1;// 接
    public static final int SERVCE_TYPE_FROM_AIR = 2;// 送
    public static final int SERVCE_TYPE_TRANSFER = 3;// 接送
    public static final int ORDER_TYPE_NOW = 0;// 实时
    public static final int ORDER_TYPE_ORDER = 1;// 预约

    public static final int RESOURCE_TYPE_TAXI = 0;
    public static final int RESOURCE_TYPE_DESIGNATED = 1;
    public static final int RESOURCE_TYPE_CAR = 2;

    public InComeInfoData data;

    public static class InComeInfoData {
        public int count;

        public double monthincome;

        public ArrayList<InComeInfo> orderList;
    }

    public static class InComeInfo extends BaseListData {
        private static final long serialVersionUID = 1L;

        /**
         * ITEM 0, DATE 1 and TOTAL 2 are the values the type field below is expected to hold.
         */
        public static final int ITEM = 0;
        public static final int DATE = 1;
        public static final int TOTAL = 2;

        /**
         * 单id
         */
        public String orderId;

        /**
         * 服务类型 1.接 2.送 3.接送
         */
        public int serviceType;

        /**
         * 价格类型 0。实时 1.预约
         */
        public int priceType;

        /**
         * 价格 百为单位
         */
        public double driverIncome;

        /**
         * 0.实时单 1.预约单
         */
        public int orderType;

        /**
         * 订单信息类型 1.日期 2.总数 0.item
         */
        public int type;

        /**
         * 服务结束时间
         */
        public String serviceStopTime;

        /**
         * 订单状态 -1.已取消 -2.已改派 -3.本人取消 -4.乘客取消 -5.司机休息被取消 -6.司机拒单 -7.未服务 3.服务取消，4.已结算，5.服务中心取消
         */
        public int orderStatus;

        /**
         * 订单车源类型[用户发单] (0:小马车源，1:指定司机车源，2:普通车源)
         */
        public int resourceType;

        /**
         * A long kept beside the serviceStopTime string; nothing in this class keeps the two in
         * step.
         */
        public long stopTimeLong;

        /**
         * String.valueOf on a null String returns the four-letter text "null", so a missing
         * orderId becomes "null" rather than a null reference, and the same happens for the
         * cursor.
         */
        @Override
        public String getRealId() {
            return String.valueOf(orderId);
        }

        @Override
        public String getRealCursorId() {
            return String.valueOf(orderId);
        }
    }

}
