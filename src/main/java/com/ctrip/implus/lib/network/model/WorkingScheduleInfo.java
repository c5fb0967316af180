package com.ctrip.implus.lib.network.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class WorkingScheduleInfo {
    private TimeZone timeZone;
    private ArrayList<String> workdays;
    private ArrayList<String> offdays;
    private Object mon;
    private Object tue;
    private Object wed;
    private Object thu;
    private Object fri;
    private Object sat;
    private Object sun;
    private String timeZoneDisplayName;

    public static Object copy(WorkingScheduleInfo p0) {
        throw new UnsupportedOperationException("TODO"); // workingSchedule = WorkingScheduleInfo.copy(workingScheduleInfo);
    }
    public TimeZone getTimeZone() {
        return timeZone;
    }
    public ArrayList<String> getWorkdays() {
        return workdays;
    }
    public ArrayList<String> getOffdays() {
        return offdays;
    }
    public void setWorkdays(ArrayList<String> p0) {
        this.workdays = p0;
    }
    public void setOffdays(ArrayList<String> p0) {
        this.offdays = p0;
    }
    public void setMon(Object p0) {
        this.mon = p0;
    }
    public void setTue(Object p0) {
        this.tue = p0;
    }
    public void setWed(Object p0) {
        this.wed = p0;
    }
    public void setThu(Object p0) {
        this.thu = p0;
    }
    public void setFri(Object p0) {
        this.fri = p0;
    }
    public void setSat(Object p0) {
        this.sat = p0;
    }
    public void setSun(Object p0) {
        this.sun = p0;
    }
    public String getTimeZoneDisplayName() {
        return timeZoneDisplayName;
    }
    public void setTimeZoneDisplayName(String p0) {
        this.timeZoneDisplayName = p0;
    }
    public void setTimeZone(String p0) {
        this.timeZone = p0;
    }
}
