/*
 * Pairs a locale string with its localeName, each with a getter and a setter.
 */
package com.ctrip.implus.lib.network.model;

public class LocaleInfo {
    private String localeName;
    private String locale;

    public String getLocaleName() {
        return localeName;
    }
    public String getLocale() {
        return locale;
    }
    public void setLocaleName(String p0) {
        this.localeName = p0;
    }
    public void setLocale(String locale) {
        this.locale = locale;
    }
}
