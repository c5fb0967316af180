/*
 * A weekly schedule made of seven day fields plus a time zone and two date lists. getDays and
 * setDay present the seven day fields as indexes 0 to 6, which lets copy duplicate them in one
 * loop. copy returns a separate schedule whose lists can be edited without touching the source.
 */
package com.ctrip.implus.lib.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An agent's weekly schedule: per weekday a list of "HH:mm-HH:mm" sections (null = day off),
 * the time zone (e.g. "GMT+8") and extra working days / days off as dates.
 */
public class WorkingScheduleInfo {
    private List<String> mon, tue, wed, thu, fri, sat, sun;
    private String timeZone;
    private String timeZoneDisplayName;
    /**
     * Declared as ArrayList rather than List, so their setters accept only an ArrayList.
     */
    private ArrayList<String> workdays;
    private ArrayList<String> offdays;

    public static WorkingScheduleInfo copy(WorkingScheduleInfo s) {
        WorkingScheduleInfo c = new WorkingScheduleInfo();
        // A null source gives a new schedule with every field null, not a null result.
        if (s == null) return c;
        List<List<String>> days = s.getDays();
        // Each non-null day list is copied into a new ArrayList, so editing the copy leaves the
        // source untouched; the String elements themselves are shared.
        for (int i = 0; i < 7; i++) c.setDay(i, days.get(i) == null ? null : new ArrayList<>(days.get(i)));
        c.timeZone = s.timeZone;
        c.timeZoneDisplayName = s.timeZoneDisplayName;
        c.workdays = s.workdays == null ? null : new ArrayList<>(s.workdays);
        c.offdays = s.offdays == null ? null : new ArrayList<>(s.offdays);
        return c;
    }

    /** Sections of the seven weekdays, Monday first. */
    public List<List<String>> getDays() {
        // Builds a new outer list on each call that holds the field references themselves. Nulls
        // stay null, and changing an inner list changes this schedule, while adding to or removing
        // from the outer list does not.
        List<List<String>> d = new ArrayList<>();
        d.add(mon); d.add(tue); d.add(wed); d.add(thu); d.add(fri); d.add(sat); d.add(sun);
        return d;
    }

    /** Sets the sections of weekday index (0 = Monday). */
    public void setDay(int index, List<String> sections) {
        // Any index other than 0 to 5 falls through to default and sets Sunday; for example,
        // setDay(6, x) and setDay(9, x) both set sun.
        switch (index) {
            case 0: mon = sections; break;
            case 1: tue = sections; break;
            case 2: wed = sections; break;
            case 3: thu = sections; break;
            case 4: fri = sections; break;
            case 5: sat = sections; break;
            default: sun = sections;
        }
    }

    public List<String> getMon() { return mon; }
    public void setMon(List<String> v) { mon = v; }
    public List<String> getTue() { return tue; }
    public void setTue(List<String> v) { tue = v; }
    public List<String> getWed() { return wed; }
    public void setWed(List<String> v) { wed = v; }
    public List<String> getThu() { return thu; }
    public void setThu(List<String> v) { thu = v; }
    public List<String> getFri() { return fri; }
    public void setFri(List<String> v) { fri = v; }
    public List<String> getSat() { return sat; }
    public void setSat(List<String> v) { sat = v; }
    public List<String> getSun() { return sun; }
    public void setSun(List<String> v) { sun = v; }
    public String getTimeZone() { return timeZone; }
    public void setTimeZone(String v) { timeZone = v; }
    public String getTimeZoneDisplayName() { return timeZoneDisplayName; }
    public void setTimeZoneDisplayName(String v) { timeZoneDisplayName = v; }
    public ArrayList<String> getWorkdays() { return workdays; }
    public void setWorkdays(ArrayList<String> v) { workdays = v; }
    public ArrayList<String> getOffdays() { return offdays; }
    public void setOffdays(ArrayList<String> v) { offdays = v; }
}
