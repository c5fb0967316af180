/*
 * Serializable response envelope for an assistant summary: an unviewed count, two flags and one
 * city's list of hot points with name, fee, id, service, reward and type fields.
 */
package com.preference.driver.data.response;

import java.io.Serializable;
import java.util.ArrayList;

public class AssistantResult extends BaseResult {

    /**
     * Fixed stream version, repeated on each nested class, so serialized instances stay readable
     * as long as the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public int noViewNum;
        public boolean lineTips;
        public boolean replaceOrderingByDriver;
        public CitySpotList citySpotListInfo;
    }

    public static class CitySpotList implements Serializable {
        private static final long serialVersionUID = 1L;
        public String cityCode;
        public ArrayList<HotPoint> spots;
    }

    public static class HotPoint implements Serializable {
        private static final long serialVersionUID = 1L;

        public String name;
        public String fee;
        public String id;
        public int service;
        public boolean reward;
        public int type;
    }
}
