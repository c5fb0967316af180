/*
 * Phone helpers: reads the device's line number and trims it to its last 11 characters, checks a
 * number against an 11-digit pattern starting with 1, and formats the locale with hyphens.
 */
package com.preference.driver.tools;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class PhoneUtils {
    private static final HashMap<String, Integer> cache = new HashMap();

    public static String getLocale(Context context) {
        // For example, zh_CN becomes zh-CN.
        return context.getResources().getConfiguration().locale.toString()
                .replace('_', '-');
    }


    public static String getPhoneNumber(Context context) {
        String s = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getLine1Number();
        QLog.LogTag logtag = QLog.LogTag.empty;
        QLog.logError();
        return trimPhoneNumber(s);
    }

    // keeps the last 11 digits
    public static String trimPhoneNumber(String s) {
        // Null or empty input is returned as is. Otherwise it is trimmed, and a 13-character value
        // keeps only its last 11 characters.
        if (!TextUtils.isEmpty(s)) {
            s = s.trim();
            if (s.length() > 11)
                s = s.substring(s.length() - 11, s.length());
        }
        return s;
    }

    public static boolean isValidPhoneNumber(String s) {
        // Matches only a 1 followed by exactly ten digits, with nothing before or after.
        return Pattern.compile("^1\\d{10}$").matcher(s).matches();
    }

}
