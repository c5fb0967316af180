/*
 * Response whose Data holds a notice: title, content, notice content, a deadline string, a show
 * flag and an int type. The TYPE_ constants name values for type: 2 to 7 are flight events, 10, 11
 * and 20 order events, and 1 a to-do.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class Date2StringResult extends BaseResult {
    public static final int TYPE_FLIGHT_CANCEL = 3;
    public static final int TYPE_FLIGHT_CANCEL_TEMPRORY = 5;
    public static final int TYPE_FLIGHT_DELAY = 2;
    public static final int TYPE_FLIGHT_LANDED = 7;
    public static final int TYPE_FLIGHT_LANDED_ADVANCE = 6;
    public static final int TYPE_FLIGHT_TAKEOFF = 4;
    public static final int TYPE_ORDER_CONFLICT = 20;
    public static final int TYPE_TODO = 1;
    public static final int TYPE_USER_ORDER_CHANGE = 11;
    public static final int TYPE_WILL_LATE = 10;
    private static final long serialVersionUID = 1;
    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1;
        public String content;
        /**
         * Kept as text; nothing here parses it.
         */
        public String deadLineTime;
        /**
         * Reads false unless set.
         */
        public boolean isShow;
        public String noticeContent;
        public String title;
        public int type;
    }
}
