/*
 * Response whose data describes a reported trip: order and driver ids, the suggested departure
 * time, a trip description and the arrive-button flag.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

/**
 * 报单结构
 */
public class ReportResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public Data data;

    public static class Data implements Serializable {
        public String orderId;
        public String driverId;
        public String suggestDepTime; // 业务方建议的出发时间
        public String content; //行程描述内容
        /**
         * A boxed Integer, so it is null when omitted; check for null before unboxing.
         */
        public Integer isArrive;//是否有到达按钮
    }
}
