/*
 * Holds two int values and one string from a response through plain accessors; the ints read 0 and
 * the string null when unset.
 */
package com.preference.driver.data.response.ctrip;

import com.meituan.robust.ChangeQuickRedirect;
import com.preference.driver.data.response.BaseResultForCtrip;

public class QueryVoiceRecordResult extends BaseResultForCtrip {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int bitrate;
    private String read;
    /**
     * An int here, while RecordConfigResult keeps its size as a String.
     */
    private int size;

    public int getBitrate() {
        return bitrate;
    }

    public String getRead() {
        return read;
    }

    public int getSize() {
        return size;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
