/*
 * Order cost response with the total fee, the discountable amount, binding and pay-for-passenger
 * flags, the pay method and a tip text.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class OrderCostResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    /**
     * USER_PAY_SHOW is 1 and USER_PAY_NO_SHOW is 0: the two values of a show or hide switch for
     * paying on the user's behalf.
     */
    public static final int USER_PAY_SHOW = 1;

    public static final int USER_PAY_NO_SHOW = 0;

    public Data data;

    public static class Data implements Serializable {
        /**
         * 订单费用
         */
        public double totalfee;
        /**
         * 订单可优惠金额
         */
        public double userpaymant;
        /**
         * 司机是否绑定 0:未绑定 1:已绑定
         */
        public int binded;
        /**
         * 是否可以为乘客代付
         */
        public int canPayForUser;
        /**
         * 司机代付方式 敬请期待为0或 1：扫码支付 2：取现
         */
        public int saleType;
        /**
         * 提示
         */
        public String bindTips;
    }
}
