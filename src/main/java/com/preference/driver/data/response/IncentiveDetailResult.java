/*
 * Response for one incentive activity. IncentiveDetail gives its status, timing, rules,
 * accumulated reward and today's take state, and historyInfos lists past RedPackageItem records.
 * IncentiveTakeStatus maps integer type codes to display labels for take states.
 */
package com.preference.driver.data.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 激励详情
 */

public class IncentiveDetailResult extends BaseResult {

    public IncentiveDetail data;

    public static class IncentiveDetail implements Serializable {

        private static final Long serializableUID = 1L;

        public Long activityId;

        public String activityName;

        public String activityTip;

        /** 活动状态   2-已完成，1-进行中，0-未开始 */
        public Integer activityStatus;

        public String activityTitle;

        public String activityBeginTime;

        public String activityEndTime;

        public String activityRule;

        /** 累计奖励 */

        public Double totalMoney;

        public ArrayList<String> ruleTips;

        public Integer takeStatus;

        public String takeStatusDesc;

        /** -1表示不能领取（为了不让待领取栏显示）,0-可领取，1-已领取 */
        public Integer todayStatus;

        public ArrayList<RedPackageItem> historyInfos;
    }

    public static class RedPackageItem implements Serializable {
        private static final Long serializableUID = 1L;
        public Long id;
        public Double money;
        public String desc;
        /** 状态  1已领取 -1不能领取 */
        public Integer status;
        public String recordDate;
        public Long activityId;
    }

    /**
     * Compare against type, not ordinal(). The two happen to match here, because the codes run
     * from 0 to 7 in declaration order, but reordering the constants would change ordinal() and
     * leave type unchanged.
     */
    public enum IncentiveTakeStatus {

        UN_TAKE(0, "已达标"),
        ALREADY_TAKE(1,"已领取"),
        EXPIRED_CAN_NOT_TAKE(2, "已过期"),
        TAKE_ALL_REWARD(3, "红包被抢光"),
        NOT_START ( 4, "尚未开始") ,
        NOT_REACH (5, "未达标"),
        NOT_ATTEND_ACTIVITY(6, "活动过期，未参加活动"),
        ATTEND_ACTIVITY(7, "活动过期，参与活动");

        public int type;

        /**
         * The label is package-private with no getter, so only code in this package can read it.
         */
        String statusName;

        IncentiveTakeStatus(int type, String statusName) {
            this.type = type;
            this.statusName = statusName;
        }
    }

}
