/*
 * Static typed get and put overloads over one private preferences file. The type of the value or
 * default picks the typed getter, so a key must be read with the same type it was written with, or
 * SharedPreferences throws a ClassCastException.
 */
package com.ctrip.implus.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Flags and strings of the IM kit kept in one preferences file. */
public class SharedPreferencesUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("implus_prefs", Context.MODE_PRIVATE);
    }

    /**
     * apply() makes the new value visible in memory at once but writes it to disk asynchronously,
     * without waiting for the write to finish.
     */
    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean get(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String get(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static int get(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }
}
