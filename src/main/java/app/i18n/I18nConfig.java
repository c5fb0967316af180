package app.i18n;

/**
 * Localization settings of the IM kit texts: whether keys are looked up in Shark before the local
 * string resources. Shark lookups are off; the local resources answer.
 */
public class I18nConfig {
    private static final I18nConfig INSTANCE = new I18nConfig();

    private boolean sharkEnabled;

    public static I18nConfig getInstance() {
        return INSTANCE;
    }

    public boolean isSharkEnabled() {
        return sharkEnabled;
    }
}
