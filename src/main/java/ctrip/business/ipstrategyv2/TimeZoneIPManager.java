package ctrip.business.ipstrategyv2;

import ctrip.business.comm.RequestTask;

/**
 * Route a task must take for the time zone of the device. No time-zone routes are configured, so
 * tasks keep the route the strategy picks (null).
 */
public class TimeZoneIPManager {
    private static final TimeZoneIPManager instance = new TimeZoneIPManager();

    public static TimeZoneIPManager INSTANCE() {
        return instance;
    }

    public String getSpecIPIfNeed(RequestTask task) {
        return null;
    }
}
