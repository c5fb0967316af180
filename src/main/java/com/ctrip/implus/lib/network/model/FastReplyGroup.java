/*
 * A quick-reply group with its nested replies in customerScripts. It sorts by sortNo and is
 * parcelled as one JSON string of the whole object, replies included.
 */
package com.ctrip.implus.lib.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** A quick-reply group (owner type 3 = the agent's own) with its replies; ordered by sort number. */
public class FastReplyGroup implements Comparable<FastReplyGroup>, Parcelable {
    /**
     * Mirrors writeToParcel: fastjson parses the single string back and rebuilds customerScripts
     * as FastReplyContent items from the list's generic type.
     */
    public static final Creator<FastReplyGroup> CREATOR = new Creator<FastReplyGroup>() {
        @Override
        public FastReplyGroup createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), FastReplyGroup.class);
        }

        @Override
        public FastReplyGroup[] newArray(int size) {
            return new FastReplyGroup[size];
        }
    };

    private String id;
    private String code;
    private String name;
    private int ownerType;
    private int sortNo;
    /**
     * Null until set. Each entry is serialized inside this group's JSON instead of through
     * FastReplyContent's own parcel code.
     */
    private List<FastReplyContent> customerScripts;

    public String getId() { return id; }
    public void setId(String v) { id = v; }
    public String getCode() { return code; }
    public void setCode(String v) { code = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public int getOwnerType() { return ownerType; }
    public void setOwnerType(int v) { ownerType = v; }
    public int getSortNo() { return sortNo; }
    public void setSortNo(int v) { sortNo = v; }
    public List<FastReplyContent> getCustomerScripts() { return customerScripts; }
    public void setCustomerScripts(List<FastReplyContent> v) { customerScripts = v; }

    /**
     * Orders by sortNo alone. Groups with equal sortNo compare as 0, so a stable sort keeps their
     * input order.
     */
    @Override
    public int compareTo(FastReplyGroup o) {
        return Integer.compare(sortNo, o.sortNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }
}
