/*
 * Holds the serializable settings that one calendar page is opened with. The nested builder fills
 * a single model field by field and then hands it out through create(). Each builder setter
 * returns the builder, so calls can be chained. Fields without a setter keep their declared
 * values: the vacation icon stays on, the theme stays at its defaults, and currentDate,
 * showHolidayBar, isDefaultDisable and unScrollToDayAfterReload stay null or false.
 */
package com.ctrip.implus.kit.view.widget.calendar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * What a calendar page shows and allows: the months from mMinDate to mMaxDate (nTotalMonth of
 * them), the preselected "yyyy-MM-dd" dates, the selectable range, single or multiple selection,
 * and the fragment class that draws it. Built with {@link CalendarSelectExchangeModelBuilder} and
 * handed to the page in its arguments.
 */
public class CalendarModel implements Serializable {
    private int titleBarColor;
    /**
     * CalendarViewForSingle copies this and mMaxDate into its own fields in prepareData.
     */
    private Calendar mMinDate;
    private Calendar mMaxDate;
    /**
     * No builder setter writes this, so built models keep null here.
     */
    private Calendar currentDate;
    /**
     * The default of 0 leaves the page's own month count in place, because CalendarViewForSingle
     * only takes values above 0.
     */
    private int nTotalMonth;
    /**
     * The builder copies the caller's list into a new ArrayList, so later changes to the caller's
     * list do not reach the model.
     */
    private ArrayList<String> selectedDate;
    /**
     * Together with maxSelectableDate, this bounds the taps that CalendarViewForSingle keeps; a
     * null end leaves that side open.
     */
    private Calendar minSelectableDate;
    private Calendar maxSelectableDate;
    /**
     * A null class, or one that cannot be instantiated, makes CalendarSelectActivity fall back to
     * CalendarViewForSingle.
     */
    private Class<? extends CalendarViewBase> calendarFragment;
    /**
     * CalendarSelectActivity passes this to the fragment before the fragment's view is built.
     */
    private boolean isOpenViewCalendar;
    private boolean isShowFourLines;
    /**
     * When this is false, CalendarViewForSingle keeps only the newest tap and reports it
     * immediately.
     */
    private boolean isMultiSelect;
    /**
     * This is on by default, and only setShowToday turns it off.
     */
    private boolean showToday = true;
    private boolean showVacationIcon = true;
    private boolean showHolidayBar;
    private boolean isDefaultDisable;
    private boolean unScrollToDayAfterReload;
    /**
     * Each model gets its own default theme, and no setter replaces it.
     */
    private CalendarTheme calendarTheme = new CalendarTheme();

    public int getTitleBarColor() {
        return titleBarColor;
    }

    public Calendar getmMinDate() {
        return mMinDate;
    }

    public Calendar getmMaxDate() {
        return mMaxDate;
    }

    /**
     * The day the months are counted from; null means today.
     */
    public Calendar getCurrentDate() {
        return currentDate;
    }

    public int getnTotalMonth() {
        return nTotalMonth;
    }

    /**
     * This returns the stored list itself, so a caller that changes it changes the model.
     */
    public List<String> getSelectedDate() {
        return selectedDate;
    }

    public Calendar getMinSelectableDate() {
        return minSelectableDate;
    }

    public Calendar getMaxSelectableDate() {
        return maxSelectableDate;
    }

    public Class<? extends CalendarViewBase> getCalendarFragment() {
        return calendarFragment;
    }

    public boolean isOpenViewCalendar() {
        return isOpenViewCalendar;
    }

    public boolean getIsShowFourLines() {
        return isShowFourLines;
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public boolean getShowToday() {
        return showToday;
    }

    public boolean getShowVacationIcon() {
        return showVacationIcon;
    }

    public boolean getShowHolidayBar() {
        return showHolidayBar;
    }

    public boolean getIsDefaultDisable() {
        return isDefaultDisable;
    }

    public boolean isUnScrollToDayAfterReload() {
        return unScrollToDayAfterReload;
    }

    public CalendarTheme getCalendarTheme() {
        return calendarTheme;
    }

    public static class CalendarSelectExchangeModelBuilder {
        /**
         * Every setter writes into this one instance, and create() returns it without copying.
         * Setters called after create() therefore still change the model that was already handed
         * out.
         */
        private final CalendarModel model = new CalendarModel();

        public CalendarSelectExchangeModelBuilder setTitleBarColor(int titleBarColor) {
            model.titleBarColor = titleBarColor;
            return this;
        }

        public CalendarSelectExchangeModelBuilder setmMinDate(Calendar minDate) {
            model.mMinDate = minDate;
            return this;
        }

        public CalendarSelectExchangeModelBuilder setmMaxDate(Calendar maxDate) {
            model.mMaxDate = maxDate;
            return this;
        }

        public CalendarSelectExchangeModelBuilder setnTotalMonth(int totalMonth) {
            model.nTotalMonth = totalMonth;
            return this;
        }

        public CalendarSelectExchangeModelBuilder setSelectedDate(List<String> selectedDate) {
            // A null list stays null, which CalendarViewForSingle treats as "nothing preselected"
            // and opens on today.
            model.selectedDate = selectedDate == null ? null : new ArrayList<>(selectedDate);
            return this;
        }

        public CalendarSelectExchangeModelBuilder setMinSelectableDate(Calendar minSelectableDate) {
            model.minSelectableDate = minSelectableDate;
            return this;
        }

        public CalendarSelectExchangeModelBuilder setMaxSelectableDate(Calendar maxSelectableDate) {
            model.maxSelectableDate = maxSelectableDate;
            return this;
        }

        public CalendarSelectExchangeModelBuilder setCalendarFragment(Class<? extends CalendarViewBase> calendarFragment) {
            model.calendarFragment = calendarFragment;
            return this;
        }

        public CalendarSelectExchangeModelBuilder setIsOpenViewCalendar(boolean isOpenViewCalendar) {
            model.isOpenViewCalendar = isOpenViewCalendar;
            return this;
        }

        public CalendarSelectExchangeModelBuilder setIsFourLines(boolean isFourLines) {
            model.isShowFourLines = isFourLines;
            return this;
        }

        public CalendarSelectExchangeModelBuilder setIsMultiSelect(boolean isMultiSelect) {
            model.isMultiSelect = isMultiSelect;
            return this;
        }

        public CalendarSelectExchangeModelBuilder setShowToday(boolean showToday) {
            model.showToday = showToday;
            return this;
        }

        public CalendarModel create() {
            return model;
        }
    }
}
