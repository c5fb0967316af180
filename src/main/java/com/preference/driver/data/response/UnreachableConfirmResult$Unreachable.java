/*
 * Serializable answer to an unreachable confirmation. It carries success and pay flags as ints,
 * tips and reason text, the re-dispatch cost, the remaining free re-dispatches and a freeze
 * length.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class UnreachableConfirmResult$Unreachable implements Serializable {

    private static final long serialVersionUID = 1L;
    public int success;
    public String tips;
    public String timePeriod;
    public String matchTips;
    public String reason; // 距离乘客X+x公里
    public int reasonId;
    public int isPay;
    /**
     * Boxed, so it is null when absent, unlike the int flags, which default to 0.
     */
    public Integer isNight; // 体现历史数据免疫, 前后台之间关系
    public double reDispatchCost; // 改派费
    public int freeNumRemainder; // 免费改派次数
    public double frozenDuration; // 冻结时长,中断单3小时,非中断单2小时

}
