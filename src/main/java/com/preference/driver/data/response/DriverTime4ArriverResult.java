/*
 * Response envelope for arrival timing. DriveTime inherits the TomeetResult.FrequencyData fields
 * and adds delay minutes, arrival time as a long, a broadcast message and the actual departure
 * time.
 */
package com.preference.driver.data.response;

public class DriverTime4ArriverResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public DriveTime data;

    public static class DriveTime extends TomeetResult.FrequencyData {
        public int delayInMin; // 如果delayInMin>0 说明延误
        public long arriveTime;
        public String broadcastMsg;
        public String actualDepartTime;
    }
}
