package app.locale;

import com.ctrip.ibu.localization.Shark;

/**
 * 多语言文案: 按 key 从 Shark 取当前语言的文案, 没有时用给定的默认文案.
 */
public class LocaleStrings {

    public static String get(String key, String defaultText) {
        return Shark.getStringWithAppid(key, defaultText);
    }

    public static String getString(String key, String defaultText) {
        return get(key, defaultText);
    }

    /** key 对应文案, 默认取字符串资源 resId */
    public static String format(String key, int resId) {
        return Shark.getStringWithAppid(key, resId);
    }
}
