package app.context;

import java.util.Locale;

/** The app's current display locale (the system's default locale). */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    private AppContext() {
    }

    public static AppContext instance() {
        return INSTANCE;
    }

    public AppLocale locale() {
        return new AppLocale(Locale.getDefault());
    }

    /** A locale as the app names it, e.g. "zh_CN". */
    public static final class AppLocale {
        private final Locale locale;

        AppLocale(Locale locale) {
            this.locale = locale;
        }

        public String getName() {
            return locale.toString();
        }

        public Locale toLocale() {
            return locale;
        }
    }
}
