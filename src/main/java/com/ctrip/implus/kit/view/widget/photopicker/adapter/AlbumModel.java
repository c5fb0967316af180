package com.ctrip.implus.kit.view.widget.photopicker.adapter;

/** A photo album: name, number of photos, latest photo path and whether it is selected. */
public class AlbumModel {
    private final String name;
    private int count;
    private final String recent;
    private boolean check;

    public AlbumModel(String name, int count, String recent) {
        this.name = name;
        this.count = count;
        this.recent = recent;
    }

    public String getName() { return name; }
    public int getCount() { return count; }
    void increaseCount() { count++; }
    public String getRecent() { return recent; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean v) { check = v; }
}
