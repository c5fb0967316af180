/*
 * Response envelope whose data carries a reward block holding the first-open reward amount as a
 * double.
 */
package com.preference.driver.data.response;

public class AppConfigResult extends BaseResult {
    public Data data;

    public static class Data {
        public Reward reward;
    }

    public static class Reward {
        public double firstOpenReward;
    }
}
