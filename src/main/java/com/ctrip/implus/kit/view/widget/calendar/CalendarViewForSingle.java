package com.ctrip.implus.kit.view.widget.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Calendar page that picks days. Taps on days outside the model's selectable range are undone. In
 * single-select mode a tap replaces the previous pick and reports it at once; in multi-select mode
 * the picks are reported when the complete button is pressed.
 */
public class CalendarViewForSingle extends CalendarViewBase {

    @Override
    protected void prepareData() {
        super.prepareData();
        if (mCalendarModel != null) {
            if (mCalendarModel.getnTotalMonth() > 0) {
                nTotalMonth = mCalendarModel.getnTotalMonth();
            }
            mMinDate = mCalendarModel.getmMinDate();
            mMaxDate = mCalendarModel.getmMaxDate();
        }
    }

    @Override
    protected WeekViewBase getCtripWeekView() {
        if (getActivity() == null) {
            return null;
        }
        if (mCalendarTheme == null) throw new NullPointerException("calendar theme can not be null");
        return new WeekViewForSingle(getActivity(), mCalendarTheme, mIsShowFourLines, mIsDefaultDisable, mCalendarModel);
    }

    /**
     * Opens on the first preselected day, or on today when nothing is preselected.
     */
    @Override
    protected void initView() {
        Calendar target = DateUtils.getCurrentCalendar();
        List<String> selected = mCalendarModel != null ? mCalendarModel.getSelectedDate() : null;
        if (selected != null && !selected.isEmpty()) {
            try {
                target.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(selected.get(0)));
            } catch (ParseException e) {
                // an unreadable date opens on today
            }
        }
        scrollTo(target);
    }

    @Override
    protected void onDateSelected(List<Calendar> selectedDate) {
        Iterator<Calendar> iterator = selectedDate.iterator();
        while (iterator.hasNext()) {
            Calendar day = iterator.next();
            if (mIsDefaultDisable || !CalendarUtils.isSelectable(mCalendarModel, day)) {
                iterator.remove();
            }
        }
        boolean multiSelect = mCalendarModel != null && mCalendarModel.isMultiSelect();
        if (!multiSelect) {
            // The newest pick is appended last; it replaces the earlier one.
            while (selectedDate.size() > 1) {
                selectedDate.remove(0);
            }
        }
        super.onDateSelected(selectedDate);
        if (!multiSelect && !selectedDate.isEmpty() && calendarSingleSelectListener != null) {
            calendarSingleSelectListener.onCalendarSingleSelected(selectedDate);
        }
    }
}
