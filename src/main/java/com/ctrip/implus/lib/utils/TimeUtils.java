package com.ctrip.implus.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** Formats a date with the given pattern in the default time zone; a bad pattern gives "". */
    public static String getFormatTime(Date date, String pattern) {
        if (date == null || pattern == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
