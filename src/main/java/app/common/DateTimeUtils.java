/*
 * Formats timestamps as GMT+8 strings and tracks the gap between the server and device clocks.
 * syncServerTime or setTimeOffset store that gap, and only formatCurrentTime adds it to the device
 * clock; formatServerTime and formatTime format the given value as is. The three context-taking
 * formatters share one lazily built formatter whose pattern comes from a string resource. Each
 * formatting path also sets the process-wide default time zone to Asia/Shanghai.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;

import app.res.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {

    public static String language;
    public static long timeOffset; // 与服务器的时间差
    /**
     * Built by whichever of the three formatters runs first; later calls reuse it and ignore their
     * own context.
     */
    private static SimpleDateFormat formatter;
    private static String[] weekdayNames = {"周日", "周一", "周二", "周三",
            "周四", "周五", "周六"};

    static {
        language = Locale.getDefault().getLanguage();
        timeOffset = 0;
    }

    /**
     * 根据服务器时间，取得该时间点的显示值
     *
     * @param time    服务器时间
     */
    public static String formatServerTime(Context context, long time) {
        // The offset is added in formatCurrentTime only; the time passed here is already server time.
        long serverTime = time;
        Date date = new Date(serverTime);

        if (formatter == null) {
            formatter = new SimpleDateFormat(
                    context.getString(ResourceIds.date_format_time));
            DateTimeUtils.setDefaultTimeZone();
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }

        return formatter.format(date);
    }

    public static String formatDate(Date d) {
        if (d == null) {
            return "";
        } else {
            // A fresh formatter with a fixed pattern, independent of the shared one and its
            // resource pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateTimeUtils.setDefaultTimeZone();
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return sdf.format(d);
        }
    }

    /**
     * 取得当前时间的字符串格式
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatCurrentTime(Context context) {
        // Example: with an offset of 3,000 ms and a device clock of 1,000,000 ms, the moment
        // formatted is 1,003,000 ms.
        long serverTime = System.currentTimeMillis() + timeOffset;
        Date date = new Date(serverTime);

        if (formatter == null) {
            formatter = new SimpleDateFormat(
                    context.getString(ResourceIds.date_format_time));
            DateTimeUtils.setDefaultTimeZone();
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }

        return formatter.format(date);
    }

    /**
     * 取得由服务器时间戳转换成的时间的字符串格式
     *
     * @param t       服务器的时间戳
     */
    public static String formatTime(Context context, long t) {
        Date date = new Date(t);

        if (formatter == null) {
            formatter = new SimpleDateFormat(
                    context.getString(ResourceIds.date_format_time));
            DateTimeUtils.setDefaultTimeZone();
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }

        return formatter.format(date);
    }

    /**
     * 根据服务器返回的服务器时间，与本地时间作差（服务器时间-本地时间）
     *
     * @param serverTime 服务器时间
     */
    public static void syncServerTime(long serverTime) {
        // Zero or negative server times are ignored, so the previous offset stays. Example: server
        // 5,000 ms and local 2,000 ms give an offset of 3,000.
        if (serverTime > 0) {
            long localTime = System.currentTimeMillis();
            timeOffset = serverTime - localTime;
        }
    }

    /**
     * 设置为全局设置为北京时间
     */
    public static void setDefaultTimeZone() {
        // This changes the JVM-wide default, so every later date call that relies on the default
        // zone is affected, not just this class.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    public static void setTimeOffset(long timeOffset) {
        DateTimeUtils.timeOffset = timeOffset;
    }
}
