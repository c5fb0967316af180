package com.vallalia.im.base.statistics.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One upload of the client statistics: who sends (log version, client, app version, platform)
 * and the events.
 */
public class StatisticsBean {
    public String version;
    public String clientName;
    public int appVersion;
    public String platform;
    public List<StatisticsEvent> events = new ArrayList<>();

    /**
     * One measured event: its id (e.g. "10001"), value (e.g. a duration in ms), name, type and the
     * time it was taken in milliseconds.
     */
    public static class StatisticsEvent {
        public String eventId;
        public String value;
        public String eventName;
        public String type;
        public long time;

        @Override
        public String toString() {
            return eventId + ":" + eventName + "=" + value + "@" + time;
        }
    }
}
