package com.ctrip.implus.kit.view.widget.calendar;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class CalendarModel {
    private String showVacationIcon;
    private String showHolidayBar;
    private String showToday;
    private String calendarTheme;
    private int titleBarColor;
    private String isShowFourLines;
    private String isDefaultDisable;
    private boolean unScrollToDayAfterReload;
    private long selectedDate;
    private long currentDate;

    public String getShowVacationIcon() {
        return showVacationIcon;
    }
    public String getShowHolidayBar() {
        return showHolidayBar;
    }
    public String getShowToday() {
        return showToday;
    }
    public String getCalendarTheme() {
        return calendarTheme;
    }
    public int getTitleBarColor() {
        return titleBarColor;
    }
    public String getIsShowFourLines() {
        return isShowFourLines;
    }
    public String getIsDefaultDisable() {
        return isDefaultDisable;
    }
    public boolean isUnScrollToDayAfterReload() {
        return unScrollToDayAfterReload;
    }
    public long getSelectedDate() {
        return selectedDate;
    }
    public long getmMinDate() {
        throw new UnsupportedOperationException("TODO"); // mMinDate = model.getmMinDate();
    }
    public long getmMaxDate() {
        throw new UnsupportedOperationException("TODO"); // model.getmMaxDate();
    }
    public long getCurrentDate() {
        return currentDate;
    }
    public String getnTotalMonth() {
        throw new UnsupportedOperationException("TODO"); // totalMonth = model.getnTotalMonth();
    }
}
