/*
 * Keeps boolean flags in one private preferences file chosen by name; writes use apply, so they
 * return at once and go to disk in the background, while later reads already see them.
 */
package com.lantalio.hy.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Flags kept in one named preferences file. */
public class SPUtil {
    private final SharedPreferences preferences;

    public SPUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
