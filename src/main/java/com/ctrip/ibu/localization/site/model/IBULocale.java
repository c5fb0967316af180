package com.ctrip.ibu.localization.site.model;

/**
 * One locale the app offers (a row of the site table), e.g. "zh_CN". The hyphen form ("zh-CN"),
 * the language ("zh") and the country ("CN") follow from the locale string.
 */
public class IBULocale {
    private Long id;
    private String locale;
    private int rank;

    public IBULocale() {
    }

    public IBULocale(Long id, String locale, int rank) {
        this.id = id;
        this.locale = locale;
        this.rank = rank;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /** "zh_CN" gives "zh-CN". */
    public String getLocaleHyphen() {
        return locale == null ? "" : locale.replace('_', '-');
    }

    /** "zh_CN" gives "zh". */
    public String getLauangeCode() {
        if (locale == null) {
            return "";
        }
        int split = locale.indexOf('_');
        return split < 0 ? locale : locale.substring(0, split);
    }

    /** "zh_CN" gives "CN"; a locale without a country gives "". */
    public String getCountryCode() {
        if (locale == null) {
            return "";
        }
        int split = locale.indexOf('_');
        return split < 0 ? "" : locale.substring(split + 1);
    }
}
