package com.vallalia.utils;

/**
 * Image settings and flags of the framework, kept in its shared preferences (the same store as
 * DataUtils, so e.g. the settings page's "autoSwapImage" is read here).
 */
public class BitmapUtils {

    public static boolean getBoolean(String key, boolean defaultValue) {
        return DataUtils.getPreferences(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        DataUtils.putPreferences(key, value);
    }
}
