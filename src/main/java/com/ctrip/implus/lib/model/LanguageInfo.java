/*
 * Read-only record of a customer source, terminal channel and language string; nothing here sets
 * the fields, so they stay null unless filled from outside.
 */
package com.ctrip.implus.lib.model;

public class LanguageInfo {
    private String customerSource;
    private String terminalChannel;
    private String lang;

    public String getCustomerSource() {
        return customerSource;
    }
    public String getTerminalChannel() {
        return terminalChannel;
    }
    public String getLang() {
        return lang;
    }
}
