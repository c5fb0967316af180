/*
 * Holds one app-wide config in a static field. The app builds an immutable instance with colour
 * scheme, locale, country setting and Trip style flag, and stores it with setConfig. Readers get
 * it back through getConfig, which returns null until setConfig has been called.
 */
package ctrip.android.map.adapter.externalapi;

import ctrip.android.map.adapter.type.CAdapterMapColorScheme;

/** What the app tells the adapter map about itself: colour scheme, locale, country setting, Trip style. */
public class CAdapterMapExternalInfoConfig {
    private static CAdapterMapExternalInfoConfig config;
    private final CAdapterMapColorScheme colorScheme;
    private final String locale;
    private final String settingCountryCode;
    private final boolean tripStyle;

    public CAdapterMapExternalInfoConfig(CAdapterMapColorScheme colorScheme, String locale, String settingCountryCode, boolean tripStyle) {
        this.colorScheme = colorScheme;
        this.locale = locale;
        this.settingCountryCode = settingCountryCode;
        this.tripStyle = tripStyle;
    }

    public static CAdapterMapExternalInfoConfig getConfig() {
        return config;
    }

    /**
     * Replaces the shared instance outright: a later call wins, and null clears it.
     */
    public static void setConfig(CAdapterMapExternalInfoConfig c) {
        config = c;
    }

    public CAdapterMapColorScheme getColorScheme() {
        return colorScheme;
    }

    public String getLocale() {
        return locale;
    }

    public String getSettingCountryCode() {
        return settingCountryCode;
    }

    public boolean isTripStyle() {
        return tripStyle;
    }
}
