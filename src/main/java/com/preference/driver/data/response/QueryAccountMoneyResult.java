/*
 * Reports account money for one period: year and month name the period, income is that month's
 * amount and receipt the running total.
 */
package com.preference.driver.data.response;

public class QueryAccountMoneyResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public QueryAccountMoneyData data;

    public static class QueryAccountMoneyData{
        public static final int MEMBER_IDENTITY = 0;//普通会员
        public static final int ADMIN_IDENTITY = 1;//管理员
        public int month;
        public int year;
        public double income;//本月
        public double receipt;//累计
    }
}
