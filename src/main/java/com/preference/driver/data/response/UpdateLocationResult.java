/*
 * Response to a location upload whose data gives an int timeInterval and a boolean locationFlag,
 * which read 0 and false when absent.
 */
package com.preference.driver.data.response;

public class UpdateLocationResult extends BaseResult {

    private final static transient long serialVersionUID = 1L;

    public ResultData data;

    public static class ResultData {
        public int timeInterval;
        public boolean locationFlag;
    }
}
