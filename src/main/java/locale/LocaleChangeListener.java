package locale;

import com.ctrip.ibu.localization.site.model.IBULocale;

/** Told when the app's current locale (language) changes. */
public interface LocaleChangeListener {
    void onLocaleChange(IBULocale locale);
}
