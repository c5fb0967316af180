package com.ctrip.ibu.localization.shark;

/** Text lookups of the localization service as its filters see them. */
public final class SharkFilterManager {
    private SharkFilterManager() {
    }

    /** One answered text: the key it was looked up by, and its value, which a filter may replace. */
    public static final class SharkRequest {
        private final SharkKeyModel model;
        private String rawValue;

        public SharkRequest(SharkKeyModel model, String rawValue) {
            this.model = model;
            this.rawValue = rawValue;
        }

        public SharkKeyModel getModel() {
            return model;
        }

        public String getRawValue() {
            return rawValue;
        }

        public void setRawValue(String rawValue) {
            this.rawValue = rawValue;
        }
    }

    /** Where a text comes from: app id, key and locale. */
    public static final class SharkKeyModel {
        private final String appId;
        private final String key;
        private final String locale;

        public SharkKeyModel(String appId, String key, String locale) {
            this.appId = appId;
            this.key = key;
            this.locale = locale;
        }

        public String getAppId() {
            return appId;
        }

        public String getKey() {
            return key;
        }

        public String getLocale() {
            return locale;
        }
    }
}
