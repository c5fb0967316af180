package com.ctrip.implus.kit.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ctrip.implus.lib.utils.ContextHolder;

/**
 * Localised texts of the IM kit, read from the app's string resources in the current locale.
 * Keys such as "key.implus.detail" map to the resource "key_implus_detail".
 */
public class LanguageManager {
    private static final LanguageManager INSTANCE = new LanguageManager();

    public static LanguageManager getInstance() {
        return INSTANCE;
    }

    private static Context ctx(Context context) {
        return context != null ? context : ContextHolder.getContext();
    }

    public String getString(Context context, int resId) {
        Context c = ctx(context);
        try {
            return c == null ? "" : c.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    public String getLocalizedString(Context context, int resId) {
        return getString(context, resId);
    }

    /** The text of a dotted key, or the key itself when there is no such string. */
    public String getStringByKey(Context context, String key) {
        Context c = ctx(context);
        if (c == null || TextUtils.isEmpty(key)) return key;
        int id = c.getResources().getIdentifier(key.replace('.', '_'), "string", c.getPackageName());
        return id == 0 ? key : c.getString(id);
    }
}
