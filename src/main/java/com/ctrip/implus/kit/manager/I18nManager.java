package com.ctrip.implus.kit.manager;

import android.content.Context;

/** Entry point of the kit's localised texts (see LanguageManager); a null context means the app context. */
public class I18nManager {
    private static final I18nManager INSTANCE = new I18nManager();
    private final LanguageManager languages = LanguageManager.getInstance();

    public static I18nManager getInstance() {
        return INSTANCE;
    }

    public String getString(Context context, int resId) {
        return languages.getString(context, resId);
    }

    public String string(Context context, int resId) {
        return languages.getString(context, resId);
    }

    public String getText(Context context, int resId) {
        return languages.getString(context, resId);
    }

    public String getLocalizedString(Context context, int resId) {
        return languages.getLocalizedString(context, resId);
    }

    public String getStringByKey(String key) {
        return languages.getStringByKey(null, key);
    }

    /** Translation of a server-provided name (e.g. a role) if the app has one, else the name. */
    public String getTranslation(String name) {
        return name == null ? null : languages.getStringByKey(null, "key.implus." + name);
    }
}
