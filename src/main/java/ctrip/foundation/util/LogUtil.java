package ctrip.foundation.util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.ctrip.ubt.mobile.UBTBusinessManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ctrip.foundation.FoundationContextHolder;

/** App log: logcat output when logging is on, plus the page-view listeners fed by UBTLogUtil.logPageView. */
public class LogUtil {
    private static final String TAG = "CtripLog";
    /** Logging is on in debuggable builds. */
    public static boolean isCanShowLog = isDebuggable();
    /** Listeners for page views; the main listener set by setUBTPageViewListener passes each view to them. */
    public static final List<UBTBusinessManager.IUBTExtraKeyDataListener> iUBTExtraKeyDataListenerLists = new CopyOnWriteArrayList<>();
    private static UBTBusinessManager.IUBTExtraKeyDataListener ubtPageViewListener;

    private static boolean isDebuggable() {
        try {
            return (FoundationContextHolder.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean xlgEnabled() { return isCanShowLog; }

    public static boolean toastLgEnable() { return isCanShowLog; }

    public static void d(String msg) { d(TAG, msg); }

    public static void d(String tag, String msg) { if (isCanShowLog) Log.d(tag, String.valueOf(msg)); }

    public static void i(String tag, String msg) { if (isCanShowLog) Log.i(tag, String.valueOf(msg)); }

    /** Log kept also in release builds (the file log of the SDKs). */
    public static void f(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void e(String msg) { e(TAG, msg); }

    public static void e(String tag, String msg) { if (isCanShowLog) Log.e(tag, String.valueOf(msg)); }

    public static void e(String msg, Throwable t) { e(TAG, msg, t); }

    public static void e(String tag, String msg, Throwable t) { if (isCanShowLog) Log.e(tag, String.valueOf(msg), t); }

    public static void obj(String tag, String msg, Object obj) { d(tag, msg + " " + obj); }

    /** Logs the error and reports it as a UBT trace. */
    public static void eWithUBT(String msg, Throwable t) {
        e(TAG, msg, t);
        java.util.HashMap<String, Object> data = new java.util.HashMap<>();
        data.put("message", msg);
        data.put("error", t == null ? "" : Log.getStackTraceString(t));
        UBTLogUtil.logDevTrace("o_error_with_ubt", data);
    }

    public static void logMonitor(String key, Double value, Map<String, String> tags) {
        UBTLogUtil.logMetric(key, value, tags);
    }

    public static void setUBTPageViewListener(UBTBusinessManager.IUBTExtraKeyDataListener listener) {
        ubtPageViewListener = listener;
    }

    public static void addUBTPageViewListener(UBTBusinessManager.IUBTExtraKeyDataListener listener) {
        if (listener != null && !iUBTExtraKeyDataListenerLists.contains(listener)) iUBTExtraKeyDataListenerLists.add(listener);
    }

    public static void addUBTPageViewChangeListener(UBTBusinessManager.IUBTExtraKeyDataListener listener) {
        addUBTPageViewListener(listener);
    }

    /** Hands a page view to the main listener, or straight to the added ones when none is set. */
    static void dispatchPageView(String pageId, Map<String, String> extra) {
        try {
            if (ubtPageViewListener != null) {
                ubtPageViewListener.onResult(pageId, extra);
            } else {
                for (UBTBusinessManager.IUBTExtraKeyDataListener listener : iUBTExtraKeyDataListenerLists) listener.onResult(pageId, extra);
            }
        } catch (Exception ex) {
            e(TAG, "page view listener", ex);
        }
    }
}
