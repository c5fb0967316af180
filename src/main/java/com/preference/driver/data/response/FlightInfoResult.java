/*
 * Response whose data holds three text fields about a flight and its status, all kept as the
 * received strings with no parsing.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class FlightInfoResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public Data data;

    public static class Data implements Serializable {
        public String flightDesc;
        public String statusDesc;
        public String comments;
    }
}
