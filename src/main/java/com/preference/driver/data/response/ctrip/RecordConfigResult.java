/*
 * Holds five string values and one boolean flag from a response, each with its own accessor pair
 * and no parsing or checks.
 */
package com.preference.driver.data.response.ctrip;

import com.meituan.robust.ChangeQuickRedirect;
import com.preference.driver.data.response.BaseResultForCtrip;

public class RecordConfigResult extends BaseResultForCtrip {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String channel;
    private String oversea;
    private String pub;
    /**
     * Stored as a String, unlike the int size in QueryVoiceRecordResult, so numeric use needs
     * parsing by the caller, who must handle null or non-numeric text.
     */
    private String size;
    private String token;
    /**
     * Primitive boolean, so it reads false when the response omits it.
     */
    private boolean stop;

    public String getChannel() {
        return channel;
    }

    public String getOversea() {
        return oversea;
    }

    public String getPub() {
        return pub;
    }

    public String getSize() {
        return size;
    }

    public String getToken() {
        return token;
    }

    public boolean isStop() {
        return stop;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOversea(String oversea) {
        this.oversea = oversea;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
