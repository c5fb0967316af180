package com.ctrip.implus.kit.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public enum WorkTimeModel {
    WEEK_NAME;
    private boolean week;
    private String workTimeA;
    private String offWorkTimeA;
    private boolean workTimeB;
    private String offWorkTimeB;

    public boolean getWeek() {
        return week;
    }
    public String getWorkTimeA() {
        return workTimeA;
    }
    public String getOffWorkTimeA() {
        return offWorkTimeA;
    }
    public boolean getWorkTimeB() {
        return workTimeB;
    }
    public String getOffWorkTimeB() {
        return offWorkTimeB;
    }
    public void setWeek(String p0) {
        this.week = p0;
    }
    public void setWorkTimeA(String p0) {
        this.workTimeA = p0;
    }
    public void setOffWorkTimeA(String p0) {
        this.offWorkTimeA = p0;
    }
    public void setWorkTimeB(String p0) {
        this.workTimeB = p0;
    }
    public void setOffWorkTimeB(String p0) {
        this.offWorkTimeB = p0;
    }
    public String get(int p0) {
        throw new UnsupportedOperationException("TODO"); // if (WorkTimeModel.WEEK_NAME.get(0).equals(model.getWeek())) {
    }
}
