/*
 * Forwards each level to the matching android.util.Log call under the caller's tag.
 */
package com.velvalia.hcicloudsdk.common.utils;

import android.util.Log;

/** The speech SDK's log (logcat). */
public class CloudLog {
    /**
     * String.valueOf turns a null message into the text "null" before it reaches Log.
     */
    public static void v(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
