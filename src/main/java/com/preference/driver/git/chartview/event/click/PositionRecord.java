package com.preference.driver.git.chartview.event.click;

/** The point hit by a touch: data set index and point index within it. */
public class PositionRecord {
    private final int dataID;
    private final int dataChildID;

    public PositionRecord(int dataID, int dataChildID) {
        this.dataID = dataID;
        this.dataChildID = dataChildID;
    }

    public int getDataID() {
        return dataID;
    }

    public int getDataChildID() {
        return dataChildID;
    }
}
