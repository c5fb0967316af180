package com.ctrip.ibu.localization.site.model;

import java.util.ArrayList;
import java.util.List;

import locale.LocaleManager;
import locale.db.LocaleRepository;

/**
 * Looks up the locales the app knows (the locale table) by language, or by language and country.
 */
public class SiteLocaleHelper {
    public static List<IBULocale> getLocalesByLanguage(String languageCode) {
        List<IBULocale> result = new ArrayList<>();
        if (languageCode == null) {
            return result;
        }
        for (IBULocale locale : new LocaleRepository().loadAllLocales()) {
            if (languageCode.equalsIgnoreCase(locale.getLauangeCode())) {
                result.add(locale);
            }
        }
        return result;
    }

    public static IBULocale findLocale(String languageCode, String countryCode) {
        return LocaleManager.getInstance().findLocale(languageCode + "_" + countryCode);
    }
}
