/*
 * Makes a quick-reply entry passable between Android components by packing the whole object into
 * one JSON string inside the parcel.
 */
package com.ctrip.implus.lib.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

/** One quick-reply text of a group; ordered by sort number. */
public class FastReplyContent implements Comparable<FastReplyContent>, Parcelable {
    /**
     * Reads back the single JSON string that writeToParcel wrote and lets fastjson rebuild the
     * object through its setters.
     */
    public static final Creator<FastReplyContent> CREATOR = new Creator<FastReplyContent>() {
        @Override
        public FastReplyContent createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), FastReplyContent.class);
        }

        @Override
        public FastReplyContent[] newArray(int size) {
            return new FastReplyContent[size];
        }
    };

    private long id;
    private String content;
    private String type;
    private int sortNo;

    public long getId() { return id; }
    public void setId(long v) { id = v; }
    public String getContent() { return content; }
    public void setContent(String v) { content = v; }
    public String getType() { return type; }
    public void setType(String v) { type = v; }
    public int getSortNo() { return sortNo; }
    public void setSortNo(int v) { sortNo = v; }

    /**
     * Integer.compare avoids the overflow a subtraction could hit with extreme sortNo values. For
     * example, sortNo 2 against 5 gives a negative result, and equal values give 0.
     */
    @Override
    public int compareTo(FastReplyContent o) {
        return Integer.compare(sortNo, o.sortNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are ignored; the parcel always carries exactly one string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }
}
