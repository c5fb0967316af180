package i18n;

import android.text.TextUtils;

import com.ctrip.ibu.localization.Shark;

/**
 * Text of a localization key (e.g. "key.call.no.sim") in the current language, from Shark. When
 * Shark has no text for the key (empty, or the key itself comes back) the given fallback is
 * used. The method names are the ones the different callers use; all look up the same way.
 */
public final class LocaleStrings {
    private LocaleStrings() {
    }

    public static String get(String key, String fallback) {
        String text;
        try {
            text = Shark.getStringWithAppid(key, fallback);
        } catch (RuntimeException e) {
            text = null;
        }
        return TextUtils.isEmpty(text) || text.startsWith("key.") ? fallback : text;
    }

    public static String getString(String key, String fallback) {
        return get(key, fallback);
    }

    public static String getNativeString(String key, String fallback) {
        return get(key, fallback);
    }

    /** Falls back to the string resource fallbackRes. */
    public static String format(String key, int fallbackRes) {
        return get(key, Shark.getContext().getString(fallbackRes));
    }
}
