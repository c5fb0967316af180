package com.ctrip.implus.kit.view.widget.calendar;

import java.io.Serializable;

/**
 * Colours of the calendar: week title, day numbers, today, selection and disabled days. It travels
 * inside CalendarModel, so it is Serializable.
 */
public class CalendarTheme implements Serializable {
    private int weekTitleColor = 0xFF666666;
    private int weekendColor = 0xFFFF7700;
    private int dayColor = 0xFF333333;
    private int todayColor = 0xFF099FDE;
    private int selectedBgColor = 0xFF099FDE;
    private int selectedTextColor = 0xFFFFFFFF;
    private int disableColor = 0xFFCCCCCC;

    public int getWeekTitleColor() {
        return weekTitleColor;
    }

    public int getWeekendColor() {
        return weekendColor;
    }

    public int getDayColor() {
        return dayColor;
    }

    public int getTodayColor() {
        return todayColor;
    }

    public int getSelectedBgColor() {
        return selectedBgColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public int getDisableColor() {
        return disableColor;
    }
}
