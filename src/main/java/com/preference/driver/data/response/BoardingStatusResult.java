/*
 * Response envelope for boarding status: dispatch sort number and name, readiness type, duration
 * and location, garrison duration, and two integer status codes.
 */
package com.preference.driver.data.response;

public class BoardingStatusResult extends BaseResult{

    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data{
        public int dispSortNo;
        public String dispSortName;
        public String readyType;
        public String readyTimeDuration;
        public String readyLocation;
        public String garrisonDuration;
        public int status;
        public int garrisonStatus;
    }
}
