/*
 * Holds the server's order-push settings: data carries one SettingInfo of switches with distance
 * or time values, plus a list of TimeConfig value and description pairs. All are public fields
 * filled by deserialization, and the Integer switches use 0 for off and 1 for on, staying null
 * when the response omits them.
 */
package com.preference.driver.data.response;

import java.util.List;

public class OrderSettingResult  extends BaseResult{
    private static final long serialVersionUID = 1L;

    /**
     * 开关总掌控 settingInfo 开关配置情况 timeConfig 时间配置
     *
     *
     */
    public OrderSetting data;
    public static class OrderSetting{
        public SettingInfo settingInfo;
        public List<TimeConfig> timeConfig;
        public static class TimeConfig{
            public Integer value;
            public String desc;
        }
        public static class SettingInfo{
            // ======== 推送订单开关 ==========
            /** 最小距离筛选(0关闭，1开启) */
            public Integer pickupRelated;
            /** 小距离值(单位米) */
            public Integer relatedInterval;
            /** 两单配对   0关闭 1开启*/
            public Integer pairTaken;
            /** 两单配对的时间 */
            public Integer pairInterval;
            /** 最小送距离配置筛选  0关闭 1开启*/
            public Integer sendRelated;
            /** 两单关系抢单 0关闭 1开启*/
            public Integer relatedTaken;
            /** 两单相关的距离值 */
            public Integer matchInterval;

        }
    }
}
