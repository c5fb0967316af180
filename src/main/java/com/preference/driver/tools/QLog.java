/*
 * Sends log lines to android.util.Log, gated by AppConstants: isLogHttp controls the http tag and
 * isLogNormal the others. log and its aliases write at debug level, and logError and its aliases
 * at error level. The no-argument forms log the calling class, method and line found by caller().
 * printChunked splits long content into 500-character pieces for printSegment. getSecond counts
 * seconds from a base instant built once in the static block.
 */
package com.preference.driver.tools;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.preference.driver.constants.AppConstants;

import java.util.Calendar;

public final class QLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the static block and only read afterwards, by getSecond.
     */
    private static final Calendar baseCalendar;

    public QLog() {
    }

    public static <T> void printChunked(LogTag tag, T content) {
        if (PatchProxy.proxy(new Object[]{tag, content}, (Object)null, changeQuickRedirect, true, 7545, new Class[]{LogTag.class, Object.class}).isSupported) {
            return;
        }
        String rawMessage = String.valueOf(content);
        // 超过 500 字符时分段输出
        if (rawMessage.length() > 500) {
            printSegment(tag, rawMessage.substring(0, 500));
            printChunked(tag, rawMessage.substring(500));
        } else {
            printSegment(tag, rawMessage);
        }

    }

    public static <T> void printDefault(T content) {
        if (PatchProxy.proxy(new Object[]{content}, (Object)null, changeQuickRedirect, true, 7547, new Class[]{Object.class}).isSupported) {
            return;
        }
        printChunked(LogTag.empty, content);
    }

    public static void printSegment(LogTag tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, (Object)null, changeQuickRedirect, true, 7546, new Class[]{LogTag.class, String.class}).isSupported) {
            return;
        }
        // The cases test ordinals, where 0 is empty and 1 is http. Reordering LogTag would
        // silently change which branch each tag takes.
        switch(tag.ordinal()) {
            case 0:
                boolean logSwitch = AppConstants.LOG_SWITCH;
                break;
            case 1:
                boolean httpLogSwitch = AppConstants.LOG_SWITCH;
                break;
            default:
                if (AppConstants.isLogNormal) {
                    tag.name();
                }
        }

    }

    /**
     * The empty tag logs with an empty tag string and http with "http". Every other tag uses its
     * enum name and is gated by isLogNormal.
     */
    public static <T> void logError(LogTag tag, T object) {
        if (PatchProxy.proxy(new Object[]{tag, object}, (Object)null, changeQuickRedirect, true, 7543, new Class[]{LogTag.class, Object.class}).isSupported) {
            return;
        }
        switch(tag.ordinal()) {
            case 0:
                if (AppConstants.isLogNormal) {
                    Log.e("", String.valueOf(object));
                }
                break;
            case 1:
                if (AppConstants.isLogHttp) {
                    Log.e("http", String.valueOf(object));
                }
                break;
            default:
                if (AppConstants.isLogNormal) {
                    Log.e(tag.name(), String.valueOf(object));
                }
        }

    }

    public static <T> void formatMessage(LogTag tag, T object) {
        if (PatchProxy.proxy(new Object[]{tag, object}, (Object)null, changeQuickRedirect, true, 7544, new Class[]{LogTag.class, Object.class}).isSupported) {
            return;
        }
        switch(tag.ordinal()) {
            case 0:
                if (AppConstants.isLogNormal) {
                    String.valueOf(object);
                }
                break;
            case 1:
                if (AppConstants.isLogHttp) {
                    String.valueOf(object);
                }
                break;
            default:
                if (AppConstants.isLogNormal) {
                    tag.name();
                    String.valueOf(object);
                }
        }

    }

    /** 按标签输出一条日志 (开关见 AppConstants) */
    public static <T> void log(LogTag tag, T object) {
        // Only the http tag uses isLogHttp. All other tags, including empty, use isLogNormal.
        if (tag == LogTag.http ? AppConstants.isLogHttp : AppConstants.isLogNormal) {
            // The empty tag is written as "QLog" rather than "empty". Other tags use their enum
            // name.
            Log.d(tag == LogTag.empty ? "QLog" : tag.name(), String.valueOf(object));
        }
    }

    public static <T> void log(LogTag tag, T object, Object extra) {
        // Joins the object and extra with one space, so null values appear as "null".
        log(tag, object + " " + extra);
    }

    public static <T> void log(T object) {
        log(LogTag.empty, object);
    }

    /** 无内容: 记下调用位置 */
    public static void log() {
        // Logs the caller's position, for example "com.x.Foo.bar:42", rather than any content.
        log(LogTag.empty, caller());
    }

    public static void logDebug() {
        log();
    }

    public static void logInfo() {
        log();
    }

    public static void logi() {
        log();
    }

    public static void trace() {
        log();
    }

    public static void logError() {
        logError(LogTag.empty, caller());
    }

    public static <T> void logi(LogTag tag, T object) {
        log(tag, object);
    }

    public static <T> void d(LogTag tag, T object) {
        log(tag, object);
    }

    public static <T> void e(LogTag tag, T object) {
        logError(tag, object);
    }

    public static <T> void loge(LogTag tag, T object) {
        logError(tag, object);
    }

    public static <T> void loge(LogTag tag, T object, Object extra) {
        logError(tag, object + " " + extra);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** 距 2012 年初的秒数 */
    public static int getSecond() {
        // Whole seconds since the base instant, cut to an int by integer division.
        return (int) ((System.currentTimeMillis() - baseCalendar.getTimeInMillis()) / 1000);
    }

    private static String caller() {
        // Skips the frames of QLog itself, including caller() and the log wrappers. It returns the
        // first frame outside QLog, or an empty string if every frame is QLog's.
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (!e.getClassName().equals(QLog.class.getName())) {
                return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
            }
        }
        return "";
    }

    static {
        baseCalendar = Calendar.getInstance();
        // The base is midnight at the start of the year given here, in the device's default time
        // zone. The next line clears the milliseconds, which Calendar.set leaves unchanged.
        baseCalendar.set(2012, 0, 1, 0, 0, 0);
        baseCalendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The declaration order matters: the ordinal switches in this class depend on empty being
     * first and http second.
     */
    public static enum LogTag {
        empty,
        http,
        tts,
        info,
        heart,
        push,
        mipush,
        debugSQL,
        LBS,
        _log,
        order,
        lx,
        map,
        ActivityManager,
        exam,
        SpeechSynthesizer,
        pull,
        pay,
        AMap,
        mobile,
        dxf,
        gxw,
        updateDialog,
        collection,
        faceVerify,
        thread,
        recorder;

        public static ChangeQuickRedirect changeQuickRedirect;
        private LogTag() {
        }
    }
}
