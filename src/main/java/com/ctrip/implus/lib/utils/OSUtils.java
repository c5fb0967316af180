package com.ctrip.implus.lib.utils;

import java.util.Locale;

public class OSUtils {
    /** Current device locale as language-COUNTRY, e.g. zh-CN. */
    public static String getCurrentLocale() {
        Locale l = Locale.getDefault();
        return l.getCountry().isEmpty() ? l.getLanguage() : l.getLanguage() + "-" + l.getCountry();
    }
}
