/*
 * Result of a take-order check: data holds the driver id, an extra info string and a list of
 * Items, each pairing a key and an int id with a value and a tip string.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class TakeOrderCheckResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public Data data;

    public static class Item {
        public String key;
        public int id;
        public String value;
        public String tip;
    }

    public static class Data {
        public String driverId;
        public String extraInfo;
        public ArrayList<Item> responseList;
    }
}
