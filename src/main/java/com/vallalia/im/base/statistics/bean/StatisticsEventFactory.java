/*
 * Fills a new statistics event from the five given values, which are stored as passed, with no
 * checks or defaults.
 */
package com.vallalia.im.base.statistics.bean;

/**
 * Builds statistics events.
 */
public final class StatisticsEventFactory {
    private StatisticsEventFactory() {
    }

    /**
     * time is taken as given, in milliseconds like StatisticsEvent.time; nothing here reads the
     * clock.
     */
    public static StatisticsBean.StatisticsEvent createEvent(String eventId, String value, String eventName, String type, long time) {
        StatisticsBean.StatisticsEvent event = new StatisticsBean.StatisticsEvent();
        event.eventId = eventId;
        event.value = value;
        event.eventName = eventName;
        event.type = type;
        event.time = time;
        return event;
    }
}
