/*
 * Turns millisecond timestamps into localized display strings for conversation lists, chat
 * messages and notification detail, judged against the device clock in the default time zone.
 * Three of the formatters share one bucketing order, newest first. The buckets are today,
 * yesterday, the five days before that (shown as a weekday name), earlier this year (month and
 * day), and anything older (with the year). getDateStartTimeMillis and getYearStartTimeMillis find
 * midnight boundaries by formatting a Date to text and parsing it back, and getDateBefore steps
 * back whole calendar days. Words such as today, yesterday and the weekday names come from
 * I18nManager.
 */
package com.ctrip.implus.kit.utils;

import android.content.Context;

import com.ctrip.implus.kit.manager.I18nManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.StringRes2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * time formatting
 */
public class TimeUtils {
    /**
     * Passed to every PatchProxy.proxy call. A call reporting isSupported returns its result in
     * place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getConversationTimeStr(Context context, long targetTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Long(targetTime)}, null, changeQuickRedirect, true, 1757, new Class[]{Context.class, Long.TYPE});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        long now = calendar.getTimeInMillis();
        Date currentTime = new Date(now);
        Date newTime = new Date(targetTime);
        String result = "";
        // todayStart is local midnight of the current day, and yesterdayStart is midnight one
        // calendar day earlier. A time at 23:30 the previous evening therefore lands in the
        // yesterday bucket.
        long todayStart = getDateStartTimeMillis(currentTime);
        long yesterdayStart = getDateStartTimeMillis(getDateBefore(currentTime, 1));
        // Branches are tested newest first, so a timestamp later than now also counts as today and
        // shows its HH:mm.
        if (targetTime >= todayStart) {
            result = com.ctrip.implus.lib.utils.TimeUtils.getFormatTime(newTime, "HH:mm");
        } else if (targetTime >= yesterdayStart) {
            String strYesterday = I18nManager.getInstance().getLocalizedString(context, StringRes2.key_implus_yesterday);
            result = strYesterday;
        } else if (targetTime >= getDateStartTimeMillis(getDateBefore(currentTime, 6))) {
            String strDayOfWeek = getDayOfWeek(context, newTime);
            result = strDayOfWeek;
        } else if (targetTime > getYearStartTimeMillis(currentTime)) {
            String monthDayFormat = "MM-dd";
            result = com.ctrip.implus.lib.utils.TimeUtils.getFormatTime(newTime, monthDayFormat);
        } else {
            String yyyymmdd = "yyyy-MM-dd";
            result = com.ctrip.implus.lib.utils.TimeUtils.getFormatTime(newTime, yyyymmdd);
        }
        return result;
    }

    public static String getChatTimeStr(Context context, long targetTime, boolean showSec) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Long(targetTime), new Byte(showSec ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1758, new Class[]{Context.class, Long.TYPE, Boolean.TYPE});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        long now = calendar.getTimeInMillis();
        Date currentTime = new Date(now);
        Date newTime = new Date(targetTime);
        String result = "";
        long todayStart = getDateStartTimeMillis(currentTime);
        long yesterdayStart = getDateStartTimeMillis(getDateBefore(currentTime, 1));
        // With showSec, every time shows as HH:mm:ss, whatever its day, with no day label.
        if (showSec) {
            String hmsFormat = "HH:mm:ss";
            result = com.ctrip.implus.lib.utils.TimeUtils.getFormatTime(newTime, hmsFormat);
        } else {
            // Without seconds, the first three buckets give only a day word, such as the localized
            // word for today, with no time of day.
            if (targetTime >= todayStart) {
                String strToday = I18nManager.getInstance().getLocalizedString(context, StringRes2.key_implus_today);
                result += strToday;
            } else if (targetTime >= yesterdayStart) {
                String strYesterday = I18nManager.getInstance().getLocalizedString(context, StringRes2.key_implus_yesterday);
                result += strYesterday;
            } else if (targetTime >= getDateStartTimeMillis(getDateBefore(currentTime, 6))) {
                String strDayOfWeek = getDayOfWeek(context, newTime);
                result += strDayOfWeek;
            } else if (targetTime > getYearStartTimeMillis(currentTime)) {
                // The pattern is "MM-dd " with a trailing space.
                result = com.ctrip.implus.lib.utils.TimeUtils.getFormatTime(newTime, "MM-dd " + "");
            } else {
                // The year-month-day pattern is itself a localized string, followed by a space, so
                // its field order follows the current language's string.
                result = com.ctrip.implus.lib.utils.TimeUtils.getFormatTime(newTime, I18nManager.getInstance().getLocalizedString(context, StringRes2.key_implus_year_month_day) + " ");
            }
        }
        return result;
    }

    /**
     * Today's times show only HH:mm, older ones the full date and time.
     */
    public static String buildSimpleTimeStringForChat(Context context, long currentTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Long(currentTime)}, null, changeQuickRedirect, true, 1765, new Class[]{Context.class, Long.TYPE});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A zero timestamp yields an empty string rather than an epoch date.
        if (currentTime == 0)
            return "";
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        long now = calendar.getTimeInMillis();
        Date currentDate = new Date(now);
        Date targetDate = new Date(currentTime);
        long todayStart = getDateStartTimeMillis(currentDate);
        // Only the lower bound is checked, so future times also show as HH:mm.
        if (currentTime >= todayStart) {
            String hhMmFormat = "HH:mm";
            return com.ctrip.implus.lib.utils.TimeUtils.getFormatTime(targetDate, hhMmFormat);
        }
        // Older times are formatted here directly with the device locale, not through the shared
        // getFormatTime.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(currentTime));
    }

    public static String getNotifyChatTimeStr(Context context, long targetTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Long(targetTime)}, null, changeQuickRedirect, true, 1759, new Class[]{Context.class, Long.TYPE});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        long now = calendar.getTimeInMillis();
        Date currentTime = new Date(now);
        Date newTime = new Date(targetTime);
        String result = "";

        long todayStart = getDateStartTimeMillis(currentTime);
        long yesterdayStart = getDateStartTimeMillis(getDateBefore(currentTime, 1));
        String hmsFormat = "HH:mm:ss";
        // The HH:mm:ss time is computed once and follows the day part of every bucket.
        String time = com.ctrip.implus.lib.utils.TimeUtils.getFormatTime(newTime, hmsFormat);
        if (targetTime >= todayStart) {
            String strYesterday = I18nManager.getInstance().getLocalizedString(context, StringRes2.key_implus_today);
            result = strYesterday + " " + time;
        } else if (targetTime >= yesterdayStart) {
            String strYesterday = I18nManager.getInstance().getLocalizedString(context, StringRes2.key_implus_yesterday);
            result = strYesterday + " " + time;
        } else if (targetTime >= getDateStartTimeMillis(getDateBefore(currentTime, 6))) {
            String strDayOfWeek = getDayOfWeek(context, newTime);
            result = strDayOfWeek + " " + time;
        } else if (targetTime > getYearStartTimeMillis(currentTime)) {
            String monthDayFormat = "MM-dd";
            // In the last two buckets, the time text is joined into the pattern passed to
            // getFormatTime instead of appended to its output.
            result = com.ctrip.implus.lib.utils.TimeUtils.getFormatTime(newTime, monthDayFormat + " " + time);
        } else {
            result = com.ctrip.implus.lib.utils.TimeUtils.getFormatTime(newTime, I18nManager.getInstance().getLocalizedString(context, StringRes2.key_implus_year_month_day) + " " + time);
        }
        return result;
    }

    public static long getYearStartTimeMillis(Date currentTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{currentTime}, null, changeQuickRedirect, true, 1764, new Class[]{Date.class});
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        if (currentTime == null)
            return System.currentTimeMillis();
        // Formatting to "yyyy" and parsing it back drops everything but the year, which gives
        // midnight of that year's first day in the default time zone. A null date or a parse
        // failure returns the current time instead.
        String yearStartTimeString = new SimpleDateFormat("yyyy", Locale.getDefault()).format(currentTime);
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy").parse(yearStartTimeString);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    public static long getDateStartTimeMillis(Date currentTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{currentTime}, null, changeQuickRedirect, true, 1763, new Class[]{Date.class});
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        if (currentTime == null)
            return System.currentTimeMillis();
        // Formatting to yyyy-MM-dd and parsing it back drops the time of day, so any moment maps
        // to its day's local midnight. A null date or a parse failure returns the current time
        // instead.
        String todayTimeString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(currentTime);
        Date date = null;
        try {
            String yyMdFormat = "yyyy-MM-dd";
            date = new SimpleDateFormat(yyMdFormat).parse(todayTimeString);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    public static Date getDateBefore(Date d, int day) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{d, new Integer(day)}, null, changeQuickRedirect, true, 1761, new Class[]{Date.class, Integer.TYPE});
        if (proxyResult.isSupported) {
            return (Date) proxyResult.result;
        }
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // The default Calendar is lenient, so setting DATE outside the month rolls over while the
        // time of day is kept. Day 3 minus 6 is -3, which becomes the 27th of a preceding 30-day
        // month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
        return now.getTime();
    }

    public static Date getDateAfter(Date d, int day) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{d, new Integer(day)}, null, changeQuickRedirect, true, 1762, new Class[]{Date.class, Integer.TYPE});
        if (proxyResult.isSupported) {
            return (Date) proxyResult.result;
        }
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // The same leniency rolls forward: day 28 plus 5 is 33, which becomes day 3 of the next
        // month after a 30-day month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
        return now.getTime();
    }

    public static String getDayOfWeek(Context context, Date date) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, date}, null, changeQuickRedirect, true, 1760, new Class[]{Context.class, Date.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting one maps 0 to Sunday
        // through 6 to Saturday, and the default branch also returns Sunday.
        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK) - 1;
        switch (dayOfWeek) {
            case 0:
                return I18nManager.getInstance().getLocalizedString(context, StringRes2.key_implus_sunday);
            case 1:
                return I18nManager.getInstance().getLocalizedString(context, StringRes2.key_implus_monday);
            case 2:
                return I18nManager.getInstance().getLocalizedString(context, StringRes2.key_implus_tuesday);
            case 3:
                return I18nManager.getInstance().getLocalizedString(context, StringRes2.key_implus_wednesday);
            case 4:
                return I18nManager.getInstance().getLocalizedString(context, StringRes2.key_implus_thursday);
            case 5:
                return I18nManager.getInstance().getLocalizedString(context, StringRes2.key_implus_friday);
            case 6:
                return I18nManager.getInstance().getLocalizedString(context, StringRes2.key_implus_saturday);
            default:
                return I18nManager.getInstance().getLocalizedString(context, StringRes2.key_implus_sunday);
        }
    }

    public static boolean isSameDay(long time1, long time2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(time1), new Long(time2)}, null, changeQuickRedirect, true, 1766, new Class[]{Long.TYPE, Long.TYPE});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Date date1 = new Date(time1);
        Date date2 = new Date(time2);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // Both times are read in the default time zone and match only when year and day of year
        // agree. So 23:59 and 00:01 of the next day give false, as does the same day number in
        // different years.
        int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        if (subYear == 0) {
            if (cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }
}
