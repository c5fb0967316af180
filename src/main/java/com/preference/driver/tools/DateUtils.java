/*
 * Parses server time strings by trying PATTERNS in order, then formats the result; input it cannot
 * parse gives "" or null. Every "now" is the device clock plus serverTimeOffset, so labels such as
 * today and tomorrow follow server time. Day comparisons go either through dayDiff, which moves
 * both dates to midnight, or through yyyyMMdd strings. Calendar and SimpleDateFormat here use the
 * device's default time zone.
 */
package com.preference.driver.tools;

import android.content.Context;
import android.text.TextUtils;

import com.preference.driver.manager.DriverPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具. 服务端时间串为 "yyyy-MM-dd HH:mm:ss" (也接受到分钟、到天). "当前时间" 按服务端时间偏移校正.
 */
public class DateUtils {
    /**
     * Order matters because parse stops at the first pattern that fits. Strict parsing makes a
     * string without seconds fail the first pattern and fall through to the minutes one. A
     * six-digit year-month fails yyyyMMdd for lack of a day and ends at yyyyMM.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyyMMdd", "yyyy-MM", "yyyyMM"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, since Calendar numbers Sunday as 1.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /** 服务端时间 - 本机时间 (毫秒) */
    private static long serverTimeOffset = 0;

    public static void setServerTimeOffset(long serverTime) {
        // Stores the difference; a server clock 3000 ms ahead gives 3000. now() adds this to every
        // later device reading, so the correction keeps up as the device clock runs.
        serverTimeOffset = serverTime - System.currentTimeMillis();
    }

    public static void resetServerTimeOffset() {
        serverTimeOffset = 0;
    }

    private static long now() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    private static String fmt(Date d, String pattern) {
        // A new formatter on every call, since SimpleDateFormat keeps mutable state; a null date
        // gives "".
        return d == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    private static String fmt(String time, String pattern) {
        return fmt(parse(time), pattern);
    }

    /** 按常见格式解析, 失败返回 null */
    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        for (String p : PATTERNS) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
                // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
                // rolling them into the next year.
                f.setLenient(false);
                return f.parse(time.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static Calendar cal(Date d) {
        Calendar c = Calendar.getInstance();
        // A null date stands for the server-corrected current time, so getYear(null) and similar
        // calls refer to now.
        c.setTime(d == null ? new Date(now()) : d);
        return c;
    }

    private static boolean sameDay(long a, long b) {
        // Compares calendar days in the default time zone by their yyyyMMdd text.
        return fmt(new Date(a), "yyyyMMdd").equals(fmt(new Date(b), "yyyyMMdd"));
    }

    /** 与今天相差的天数 (今天 0, 明天 1, 昨天 -1) */
    private static int dayDiff(Date d) {
        Calendar a = cal(new Date(now()));
        Calendar b = cal(d);
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Both ends sit at midnight, so the difference is whole days; rounding absorbs 23- or
        // 25-hour days around clock changes. Any time tomorrow gives 86400000 / 86400000.0 = 1.
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
    }

    public static boolean isAnotherDay(long time) {
        return !sameDay(time, now());
    }

    public static boolean isAnotherDay(long time1, long time2) {
        return !sameDay(time1, time2);
    }

    /** 今天是否还没展示过新考试 */
    public static boolean isAnotherDayNewExam(long currentTime) {
        // Compares with the day stored under newExamTime; a missing entry reads as 0, the epoch.
        return !sameDay(DriverPrefs.getSP().getLong("newExamTime", 0L), currentTime);
    }

    // 订单时间 (预约时间) 展示
    public static String formatDriverDate(Context context, String time) {
        return toFriendlyDate(context, time);
    }

    public static String formatDriverWeek(Context context, String time) {
        return getWeekdayFromString(time);
    }

    public static String formatDriverTime(Context context, String time) {
        return fmt(time, "HH:mm");
    }

    public static String formatLocalDateTime(Context context, String time) {
        return fmt(time, "HH:mm");
    }

    /** 今天 / 明天 / 后天 / MM月dd日 */
    public static String toFriendlyDate(Context context, String time) {
        Date d = parse(time);
        if (d == null) {
            return "";
        }
        // Yesterday (-1) and anything past the day after tomorrow fall to the month-day format.
        switch (dayDiff(d)) {
            case 0:
                return "今天";
            case 1:
                return "明天";
            case 2:
                return "后天";
            default:
                return fmt(d, "MM月dd日");
        }
    }

    /** 预约时间是今天 (0) / 明天 (1) / 其它 (2) */
    public static int getDayRelativeCode(String time) {
        Date d = parse(time);
        int diff = d == null ? 2 : dayDiff(d);
        // Unparsable input and past days both become 2, so 2 covers every case except today and
        // tomorrow.
        return diff == 0 || diff == 1 ? diff : 2;
    }

    public static String getWeekdayFromString(String time) {
        Date d = parse(time);
        return d == null ? "" : getWeekdayName(d);
    }

    public static String getWeekDayD(String date) {
        return getWeekdayFromString(date);
    }

    public static String getWeekdayName(Date date) {
        return WEEK[cal(date).get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String formatMonthDay(Date date) {
        return fmt(date, "MM月dd日");
    }

    public static String formatHHMM(String time) {
        return fmt(time, "HH:mm");
    }

    public static String formatHHMM2(String time) {
        return fmt(time, "HH:mm");
    }

    public static String formatHHmm(long time) {
        return fmt(new Date(time), "HH:mm");
    }

    public static String formatMMDDHHMM(String time) {
        return fmt(time, "MM-dd HH:mm");
    }

    public static String formatMMDDHHMM2(String time) {
        return fmt(time, "MM月dd日 HH:mm");
    }

    public static String formatMMDDC(String date) {
        return fmt(date, "MM月dd日");
    }

    /** MM月dd日 HH:mm, withWeek 时加星期 */
    public static String formatMMDDHHMMD(Context context, Date date, boolean withWeek) {
        // The weekday is appended only for a non-null date; a null date gives "" with no suffix.
        return fmt(date, "MM月dd日 HH:mm") + (withWeek && date != null ? " " + getWeekdayName(date) : "");
    }

    public static String toMonthDayTime(String time) {
        return fmt(time, "MM月dd日 HH:mm");
    }

    public static String toHourMinute(String time) {
        return fmt(time, "HH:mm");
    }

    /** 今天的只显示时分, 否则月日 */
    public static String formatTimeOrDate(String time) {
        Date d = parse(time);
        if (d == null) {
            return "";
        }
        return dayDiff(d) == 0 ? fmt(d, "HH:mm") : fmt(d, "MM-dd");
    }

    public static String getStartDrivetime(String time) {
        return fmt(time, "HH:mm");
    }

    public static String formatNowYYMMDDHHMMSS(Context context) {
        return fmt(new Date(now()), "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatNowYYMMDDHHMMSSToServer() {
        return fmt(new Date(now()), "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatWithStr(Context context, Date date, String pattern) {
        return fmt(date, pattern);
    }

    public static Date parseTimeD(String time) {
        return parse(time);
    }

    public static Date parseTimeD2(String time) {
        return parse(time);
    }

    public static Date parseDateTimeSeconds(String time) {
        Date d = parse(time);
        // Unlike parseTimeD, unparsable input yields the server-corrected current time instead of
        // null.
        return d == null ? new Date(now()) : d;
    }

    public static long formatToMill(String time) {
        Date d = parse(time);
        // Unparsable input gives 0, so it sorts before every real time in compareDateTime, and two
        // unparsable strings compare equal.
        return d == null ? 0 : d.getTime();
    }

    /** 1: time1 晚于 time2, 0 相同, -1 早于 */
    public static int compareDateTime(String time1, String time2) {
        return Long.compare(formatToMill(time1), formatToMill(time2));
    }

    public static int dateCompare(String time1, String time2) {
        return compareDateTime(time1, time2);
    }

    /** 只比较日期 */
    public static int dateCompareNoTime(String date1, String date2) {
        // Unparsable dates format to "", which sorts before any eight-digit date. The result is a
        // String.compareTo difference, so only its sign counts.
        return fmt(date1, "yyyyMMdd").compareTo(fmt(date2, "yyyyMMdd"));
    }

    public static boolean isCurrentMonth(Context context, Date date) {
        // A null date formats to "" and so never counts as the current month.
        return fmt(date, "yyyyMM").equals(fmt(new Date(now()), "yyyyMM"));
    }

    public static Date getDate(String date) {
        return parse(date);
    }

    public static Date getDateYYYYMM(String month) {
        return parse(month);
    }

    public static Date getCurrentDate() {
        return new Date(now());
    }

    public static Date getLastMonth(Date date) {
        Calendar c = cal(date);
        // Calendar clamps the day, so the 31st moves to the last day of a shorter previous month.
        c.add(Calendar.MONTH, -1);
        return c.getTime();
    }

    public static Date getNextMonth(Date date) {
        Calendar c = cal(date);
        c.add(Calendar.MONTH, 1);
        return c.getTime();
    }

    public static int getYear(Date date) {
        return cal(date).get(Calendar.YEAR);
    }

    /** 1 - 12 */
    public static int getMonth(Date date) {
        return cal(date).get(Calendar.MONTH) + 1;
    }

    public static int getCurrentYear() {
        return getYear(new Date(now()));
    }

    public static int getCurrentMonth() {
        return getMonth(new Date(now()));
    }

    /** month 为 1 - 12 */
    public static int getDaysOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear drops the current time fields so only the given year and month count. month - 1
        // converts to Calendar's 0-based months, so (y, 2) gives 28 or 29 depending on the year.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 从 start 到 end 相隔的月数, end 早于 start 时 -1 */
    public static int getIntervalMonth(Date start, Date end) {
        // Days are ignored: month 11 of one year to month 2 of the next gives 12 + 2 - 11 = 3.
        int months = (getYear(end) - getYear(start)) * 12 + getMonth(end) - getMonth(start);
        return months < 0 ? -1 : months;
    }

    public static String leftPad(String value, int size, String pad) {
        StringBuilder sb = new StringBuilder(value == null ? "" : value);
        // The whole pad string is inserted on each round, so a multi-character pad can overshoot:
        // "7" padded to 4 with "ab" gives "abab7". An empty pad returns the value unchanged.
        while (sb.length() < size && !TextUtils.isEmpty(pad)) {
            sb.insert(0, pad);
        }
        return sb.toString();
    }

    /** 分钟数转 "X天X小时X分钟" */
    public static String minute2DayHourMinute(long minutes) {
        // 1500 minutes gives 1 day, 1 hour and 0 minutes, printed "1天1小时". Zero minutes still
        // prints "0分钟", so the result is never empty.
        long day = minutes / 1440, hour = minutes % 1440 / 60, min = minutes % 60;
        return (day > 0 ? day + "天" : "") + (hour > 0 ? hour + "小时" : "") + (min > 0 || (day == 0 && hour == 0) ? min + "分钟" : "");
    }

    /** 耗时 (分钟) 转文字 */
    public static String parseDoubleTime(Double minutes) {
        // Fractions round up, so 0.2 minutes reads "1分钟"; null counts as 0.
        return minute2DayHourMinute(minutes == null ? 0 : (long) Math.ceil(minutes));
    }
}
