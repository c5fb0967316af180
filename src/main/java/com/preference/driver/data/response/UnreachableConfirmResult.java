/*
 * Response to an unreachable-phone confirmation: data holds the re-dispatch cost, flags, tips,
 * remaining free calls, freeze duration and the cancel reason with its id. Every field is
 * primitive, reading 0 when absent, except the strings and isNight, which are null when absent.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

/**
 * 电话不通确认接口
 */

public class UnreachableConfirmResult extends BaseResult{
    private static final long serialVersionUID = 1L;

    /**完整数据*/
    public Unreachable data;


    public static class Unreachable implements Serializable{

        private static final long serialVersionUID = 1L;

        //重新调度费用
        public double reDispatchCost;
        //是否成功接口字段
        public int success;
        //用户电话是否已接通
        public int isPay;
        //页面提示文案
        public String tips;
        //免费电话剩余次数
        public int freeNumRemainder;
        //冻结时长
        public double frozenDuration;
        //匹配中提示
        public String matchTips;
        //取消原因
        public String reason;
        //阶梯区间名
        public String timePeriod;
        //取消原因ID
        public int reasonId;
        //夜间标示
        public Integer isNight;
    }

}
