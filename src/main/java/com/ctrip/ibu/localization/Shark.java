package com.ctrip.ibu.localization;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

import com.ctrip.ibu.localization.cfg.SharkEnvType;

import localization.ConversationManager;

/**
 * Localization service of the app ("Shark"): started once with the app's version, id and
 * environment, it answers the text of a key in the current language. No translation table is
 * fetched here, so a key answers the text the caller gives as its default (the Chinese source
 * text of this app).
 */
public final class Shark {
    private static Context context;
    private static Configuration configuration = new Configuration(null);

    private Shark() {
    }

    public static void init(Application application, ConversationManager config) {
        context = application;
        configuration = new Configuration(config);
    }

    public static Context getContext() {
        return context;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    /** Text of the key, or the given default (formatted with args when there are any). */
    public static String getStringWithAppid(String key, String defaultText, Object... args) {
        String text = defaultText == null ? "" : defaultText;
        if (args != null && args.length > 0) {
            try {
                text = String.format(text, args);
            } catch (Exception e) {
                Log.w("Shark", "format failed for key " + key, e);
            }
        }
        return text;
    }

    /** Text of the key, or the app's string resource given as default. */
    public static String getStringWithAppid(String key, int defaultRes) {
        if (context == null || defaultRes == 0) {
            return "";
        }
        return context.getString(defaultRes);
    }

    /** The settings Shark was started with, and where its failures are reported. */
    public static final class Configuration {
        private final ConversationManager config;
        private final Monitor monitor = new Monitor();

        Configuration(ConversationManager config) {
            this.config = config;
        }

        public boolean isTestEnv() {
            return config != null && config.isTestEnv();
        }

        public String getAppVersion() {
            return config == null ? "" : config.getVersion();
        }

        public String getAppId() {
            return config == null ? "" : config.getAppId();
        }

        public Monitor monitor() {
            return monitor;
        }

        /** Failures of the localization service are logged, not thrown, in this app. */
        public boolean shouldThrowException() { return false; }
        public boolean E() { return shouldThrowException(); }
        public SharkEnvType getEnvType() { return isTestEnv() ? SharkEnvType.FAT : SharkEnvType.PROD; }
        /** The app runs on the mainland service, with no retry host and no business-type pack. */
        public boolean isInternational() { return false; }
        public String getRetryBaseUrl() { return null; }
        public String getBusinessType() { return ""; }
    }

    /** Reports a failure of the localization service to the log. */
    public static final class Monitor {
        public void log(String event, Throwable error, Map<String, Object> tags) {
            Log.e("Shark", event + " " + tags, error);
        }
    }
}
