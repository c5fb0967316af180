package com.ctrip.implus.lib.model;

/** New position of a quick-reply group or reply: its id and sort number. */
public class SortInfo {
    private String id;
    private int sortNo;

    public String getId() { return id; }
    public void setId(String v) { id = v; }
    public void setId(long v) { id = String.valueOf(v); }
    public int getSortNo() { return sortNo; }
    public void setSortNo(int v) { sortNo = v; }
}
