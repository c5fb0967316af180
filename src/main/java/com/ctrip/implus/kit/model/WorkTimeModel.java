package com.ctrip.implus.kit.model;

import java.util.Arrays;
import java.util.List;

/** One working day: the weekday name and two working sections (A and B), times as HH:mm. */
public class WorkTimeModel implements Comparable<WorkTimeModel> {
    /** Weekday names, Monday first; replaced with the current language by ConversationFragment. */
    public static List<String> WEEK_NAME = Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday");

    private String week;
    private String workTimeA, offWorkTimeA, workTimeB, offWorkTimeB;

    public String getWeek() { return week; }
    public void setWeek(String v) { week = v; }
    public String getWorkTimeA() { return workTimeA; }
    public void setWorkTimeA(String v) { workTimeA = v; }
    public String getOffWorkTimeA() { return offWorkTimeA; }
    public void setOffWorkTimeA(String v) { offWorkTimeA = v; }
    public String getWorkTimeB() { return workTimeB; }
    public void setWorkTimeB(String v) { workTimeB = v; }
    public String getOffWorkTimeB() { return offWorkTimeB; }
    public void setOffWorkTimeB(String v) { offWorkTimeB = v; }

    /** Weekday order. */
    @Override
    public int compareTo(WorkTimeModel o) {
        return Integer.compare(WEEK_NAME.indexOf(week), WEEK_NAME.indexOf(o.week));
    }
}
