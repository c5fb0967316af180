/*
 * Holds the process-wide current IBULocale, resolved lazily from the locale repository.
 * setCurrentLocale notifies a copy-on-write listener list only when the locale string changes, and
 * the shorter-named add and remove methods forward to that same list.
 */
package locale;

import com.ctrip.ibu.localization.site.model.IBULocale;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import locale.db.LocaleRepository;

/**
 * The app's current locale. Until one is set it is the stored locale matching the device
 * language (zh_CN style), else the first stored one. Setting a different locale tells every
 * registered listener.
 */
public final class LocaleManager {
    private static final LocaleManager INSTANCE = new LocaleManager();
    private final CopyOnWriteArrayList<LocaleChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final LocaleRepository repository = new LocaleRepository();
    private volatile IBULocale current;

    private LocaleManager() {
    }

    public static LocaleManager getInstance() {
        return INSTANCE;
    }

    public IBULocale getCurrentLocale() {
        // With an empty repository, found stays null, so every later call repeats the lookup.
        if (current == null) {
            Locale device = Locale.getDefault();
            // A device set to en-US gives the key en_US; a locale without a country gives en_.
            IBULocale found = findLocale(device.getLanguage() + "_" + device.getCountry());
            if (found == null) {
                List<IBULocale> all = repository.loadAllLocales();
                found = all.isEmpty() ? null : all.get(0);
            }
            current = found;
        }
        return current;
    }

    public void setCurrentLocale(IBULocale locale) {
        IBULocale old = current;
        current = locale;
        // Listeners fire only for a non-null locale whose string differs from the old one. Setting
        // en_US over en_US notifies no one; a first value or a change to ja_JP notifies each
        // listener on the calling thread. Setting null notifies no one, and the next
        // getCurrentLocale resolves again.
        if (locale != null && (old == null || !String.valueOf(locale.getLocale()).equals(old.getLocale()))) {
            for (LocaleChangeListener l : listeners) l.onLocaleChange(locale);
        }
    }

    public IBULocale findLocale(String localeStr) {
        return repository.findLocale(localeStr);
    }

    public void addLocaleChangeListener(LocaleChangeListener listener) {
        // addIfAbsent keeps duplicates out, so a listener added twice is told once; null is
        // ignored.
        if (listener != null) listeners.addIfAbsent(listener);
    }

    public void removeLocaleChangeListener(LocaleChangeListener listener) {
        listeners.remove(listener);
    }

    public void addLocaleListener(LocaleChangeListener listener) {
        addLocaleChangeListener(listener);
    }

    public void removeLocaleListener(LocaleChangeListener listener) {
        removeLocaleChangeListener(listener);
    }
}
