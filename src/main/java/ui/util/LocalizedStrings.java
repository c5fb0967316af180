package ui.util;

import com.ctrip.ibu.localization.Shark;

import i18n.LocaleStrings;

/**
 * Localized text for the VoIP screens: keyRes is a string resource holding the localization key,
 * fallback the text shown when there is no translation for it.
 */
public final class LocalizedStrings {
    private LocalizedStrings() {
    }

    public static String get(int keyRes, String fallback) {
        return LocaleStrings.get(Shark.getContext().getString(keyRes), fallback);
    }

    public static String getString(int keyRes, String fallback) {
        return get(keyRes, fallback);
    }

    public static String getText(int keyRes, String fallback) {
        return get(keyRes, fallback);
    }

    public static String getLocalizedString(int keyRes, String fallback) {
        return get(keyRes, fallback);
    }

    /** The key given as text instead of a resource. */
    public static String getPlainText(String key, String fallback) {
        return LocaleStrings.get(key, fallback);
    }
}
