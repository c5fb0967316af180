package com.ctrip.ibu.localization;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import ctrip.foundation.FoundationContextHolder;
import localization.ConversationManager;

/**
 * Stand-in entry of the localization (Shark) service: started once with the app's settings, it
 * answers the text of a localization key in the current language. No language pack is loaded
 * here, so every key answers the default text its caller gives.
 */
public final class Shark {
    private static volatile Context context;

    private Shark() {
    }

    public static void init(Application application, ConversationManager config) {
        context = application.getApplicationContext();
    }

    /** The application context given to init, else the one the foundation holds. */
    public static Context getContext() {
        Context c = context;
        return c != null ? c : FoundationContextHolder.getContext();
    }

    /** Text of key; defaultText when no language pack has it. */
    public static String getStringWithAppid(String key, String defaultText) {
        return defaultText;
    }

    /** Text of key; the string resource defaultRes when no language pack has it. */
    public static String getStringWithAppid(String key, int defaultRes) {
        Context c = getContext();
        if (c == null) {
            return TextUtils.isEmpty(key) ? "" : key;
        }
        return c.getString(defaultRes);
    }
}
