/*
 * Charging response for an order: distances in km, times in seconds, the current fee and the
 * calculation time.
 */
package com.preference.driver.data.response;

/**
 * 计费 响应
 */
public class OrderChargingResult extends BaseResult {

    /**
     * slowtime in the data is a long, while drvtime is a double, although both count seconds.
     */
    private static final long serialVersionUID = 1L;

    public OrderChargingData data;

    public static class OrderChargingData {
        /** 里程km */
        public double drvdist;
        /** 行驶时间s */
        public double drvtime;
        /** 慢行里程km */
        public double slowdistance;
        /** 慢行时间s */
        public long slowtime;
        /** 当前里程价格 */
        public double curfee;
        /** 计价时间 */
        public String caltime;
    }
}
