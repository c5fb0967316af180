// Stand-in for the Umeng analytics agent. There is no analytics server: events, pages, sessions
// and the signed-in profile are written to the log under the tag "MobclickAgent".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static String profile;

    public static void onEvent(Context c, String eventId, String label) { Log.d(TAG, "event " + eventId + " label=" + label); }
    public static void onPageStart(String page) { Log.d(TAG, "page start " + page); }
    public static void onPageEnd(String page) { Log.d(TAG, "page end " + page); }
    public static void onResume(Context c) { Log.d(TAG, "resume " + (c == null ? null : c.getClass().getName())); }
    public static void onPause(Context c) { Log.d(TAG, "pause " + (c == null ? null : c.getClass().getName())); }

    public static void onProfileSignIn(String id) {
        profile = id;
        Log.d(TAG, "sign in " + id);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "sign off " + profile);
        profile = null;
    }
}
