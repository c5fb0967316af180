package com.ctrip.implus.lib.network.model;

/** A selectable time zone: display name and its offset id (e.g. "GMT+8"). */
public class TimeZoneListInfo {
    private String timeZoneDisplayName;
    private String defaultOffset;

    public String getTimeZoneDisplayName() { return timeZoneDisplayName; }
    public void setTimeZoneDisplayName(String v) { timeZoneDisplayName = v; }
    public String getDefaultOffset() { return defaultOffset; }
    public void setDefaultOffset(String v) { defaultOffset = v; }
}
