/*
 * Returns the driver's work settings: workStatus holds one of the three mode constants below, day,
 * night or both, and stopWork marks a stopped shift.
 */
package com.preference.driver.data.response;

public class SettingResult extends BaseResult{
    private static final long serialVersionUID=1L;
    public SettingInfo data;
    public static class SettingInfo{
        public static final int DAY_STATUS = 0; //白天模式
        public static final int NIGHT_STATUS = 1; //夜间模式
        public static final int DAY_NIGHT_STATUS = 2;//白天夜间模式
        public int workStatus;//工作状态 0 白天模式, 1夜间模式, 2白天夜间模式
        public int stopWork;//是否停班
    }
}
