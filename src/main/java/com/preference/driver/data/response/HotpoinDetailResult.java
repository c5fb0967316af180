/*
 * Response for a hot spot detail. HotDetail holds an id, name, service code, tips, a current
 * average fee, a reward link and reward texts, and a list p of PointDetail entries. Each entry
 * pairs an hour with a fee, an order value and a current flag.
 */
package com.preference.driver.data.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 热门地点首页数据
 */
public class HotpoinDetailResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public HotDetail data;

    public static class HotDetail implements Serializable{
        private static final long serialVersionUID = 1L;

        public String id;

        public String name;

        public int service;

        public String tips;

        public int currentAvgFee;

        public String rewardUrl;

        public ArrayList<String> rewardList;

        public ArrayList<PointDetail> p;

    }

    public static class PointDetail implements Serializable{
        private static final long serialVersionUID = 1L;

        public int order;

        public int fee;

        public boolean current;

        public int hour;

    }
}
