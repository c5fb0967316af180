/*
 * Response whose Data carries tips for a driver: an arrival time text, lateness and spot tips with
 * their URLs, wait information, a list of order SOP names, a query frequency and an unread count.
 * The nested classes implement the qunar BaseData marker. Name.toString returns the bare name, so
 * a list of Name objects prints as its names.
 */
package com.preference.driver.data.response;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class BubbleTipResult extends BaseResult {
    public Data data;

    public static class Data implements com.preference.driver.data.qunar.BaseResult.BaseData {
        public String arrTimeStr;
        public String driverLateDesc;
        public String driverLateTipsNew;
        public String driverLateTipsUrl;
        public String driverSpotTips;
        public String driverSpotUrl;
        public DriverWaitInfo driverWaitInfo;
        public ArrayList<Name> orderSopDetailList;
        public String orderSopName;
        /**
         * A plain int, so a missing value reads 0.
         */
        public int queryFrequency;
        public String unReadCount;
    }

    public static class DriverWaitInfo implements com.preference.driver.data.qunar.BaseResult.BaseData {
        public String waitDesc;
        /**
         * Boxed Integer, so null marks an absent wait time, distinct from 0.
         */
        public Integer waitSeconds;
    }

    public static class Name implements com.preference.driver.data.qunar.BaseResult.BaseData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;

        @Override
        public String toString() {
            // Returns null when name was never set.
            return this.name;
        }
    }
}
