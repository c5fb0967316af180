/*
 * Reads and writes strings in the foundation's private SharedPreferences file, which needs a
 * context from FoundationContextHolder. Writes use apply, so they are queued asynchronously and
 * putString reports no success.
 */
package ctrip.foundation.sp;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.foundation.FoundationContextHolder;

/** The foundation's own SharedPreferences file. */
public class SharedPreferenceUtil {
    private static SharedPreferences sp() {
        return FoundationContextHolder.getContext().getSharedPreferences("ctrip_foundation_sp", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) { return sp().getString(key, def); }

    public static void putString(String key, String value) { sp().edit().putString(key, value).apply(); }
}
