/*
 * Plain data holder for one received push, with public fields and no behaviour.
 */
package com.preference.driver.manager;

import java.util.ArrayList;

/** 收到过的推送记录 (按 noReCode 去重) */
public class TaskRecord {
    public int type;
    public String timeStamp;
    public String noReCode;
    public String msgId;
    public String dataMap;
    /** 推送带的订单号 */
    public ArrayList<String> orderIds = new ArrayList<>();
    /** 推送渠道 */
    public int src;
    public int drivId;
    public String randomNum;
    public String duid;
    /**
     * Boxed types, so times, delayTime and orderMatchType can be null when the push does not carry
     * them.
     */
    public Integer times;
    public Integer delayTime;
    public String key;
    public String uuid;
    public String subOrderId;
    public Integer orderMatchType;
    public String subDuid;
    public String msgTitle;
    public String msgContent;
}
