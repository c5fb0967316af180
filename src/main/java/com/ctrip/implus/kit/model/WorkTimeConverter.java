package com.ctrip.implus.kit.model;

import android.text.TextUtils;

import com.ctrip.implus.lib.network.model.WorkingScheduleInfo;

import java.util.ArrayList;
import java.util.List;

/** Converts between a WorkingScheduleInfo and the per-day WorkTimeModel rows of the settings page. */
public class WorkTimeConverter {
    /** Rows of the days that have sections, each with up to two sections (A, B). */
    public static List<WorkTimeModel> getWorkTimeModels(WorkingScheduleInfo info) {
        List<WorkTimeModel> models = new ArrayList<>();
        if (info == null) return models;
        List<List<String>> days = info.getDays();
        for (int i = 0; i < 7; i++) {
            List<String> sections = days.get(i);
            if (sections == null || sections.isEmpty()) continue;
            WorkTimeModel m = new WorkTimeModel();
            m.setWeek(WorkTimeModel.WEEK_NAME.get(i));
            String[] a = sections.get(0).split("-");
            m.setWorkTimeA(a[0]);
            m.setOffWorkTimeA(a.length > 1 ? a[1] : null);
            if (sections.size() > 1) {
                String[] b = sections.get(1).split("-");
                m.setWorkTimeB(b[0]);
                m.setOffWorkTimeB(b.length > 1 ? b[1] : null);
            }
            models.add(m);
        }
        return models;
    }

    /** Writes the rows into the schedule; weekdays without a row become days off. */
    public static void parseWorkTimeModel(List<WorkTimeModel> models, WorkingScheduleInfo info) {
        if (info == null) return;
        for (int i = 0; i < 7; i++) info.setDay(i, null);
        if (models == null) return;
        for (WorkTimeModel m : models) {
            int index = WorkTimeModel.WEEK_NAME.indexOf(m.getWeek());
            if (index < 0) continue;
            List<String> sections = new ArrayList<>();
            if (m.getWorkTimeA() != null && m.getOffWorkTimeA() != null) sections.add(m.getWorkTimeA() + "-" + m.getOffWorkTimeA());
            if (m.getWorkTimeB() != null && m.getOffWorkTimeB() != null) sections.add(m.getWorkTimeB() + "-" + m.getOffWorkTimeB());
            info.setDay(index, sections);
        }
    }

    /** Weekday names not yet in the schedule. */
    public static List<String> getWeeksToAdd(WorkingScheduleInfo info) {
        List<String> weeks = new ArrayList<>();
        List<List<String>> days = info == null ? null : info.getDays();
        for (int i = 0; i < 7; i++)
            if (days == null || days.get(i) == null || days.get(i).isEmpty()) weeks.add(WorkTimeModel.WEEK_NAME.get(i));
        return weeks;
    }

    /** "Monday 09:00-12:00 13:00-18:00" lines, one per working day. */
    public static String formatWorkTime(WorkingScheduleInfo info) {
        StringBuilder sb = new StringBuilder();
        for (WorkTimeModel m : getWorkTimeModels(info)) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(m.getWeek()).append(' ').append(m.getWorkTimeA()).append('-').append(m.getOffWorkTimeA());
            if (m.getWorkTimeB() != null) sb.append(' ').append(m.getWorkTimeB()).append('-').append(m.getOffWorkTimeB());
        }
        return sb.toString();
    }

    /** Dates joined with commas; empty for none. */
    public static String formatDates(List<String> dates) {
        return dates == null ? "" : TextUtils.join(", ", dates);
    }
}
