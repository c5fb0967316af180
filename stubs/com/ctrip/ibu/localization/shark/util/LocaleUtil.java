// Stands in for the IBU localization (Shark) SDK, not served by any registry: written from its callers.
package com.ctrip.ibu.localization.shark.util;

/**
 * Locale string helpers.
 */
public class LocaleUtil {
    /** "zh_CN" or "zh-CN" gives "zh". */
    public static String getLanguageCodeByLocale(String locale) {
        if (locale == null) {
            return "";
        }
        String normalized = locale.replace('-', '_');
        int split = normalized.indexOf('_');
        return split < 0 ? normalized : normalized.substring(0, split);
    }
}
