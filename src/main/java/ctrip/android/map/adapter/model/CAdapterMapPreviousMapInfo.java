package ctrip.android.map.adapter.model;

/** What a failed map engine was showing (centre, zoom), so the next one starts there. */
public class CAdapterMapPreviousMapInfo {
    public CAdapterMapCoordinate center;
    public float zoomLevel;

    public CAdapterMapPreviousMapInfo(CAdapterMapCoordinate center, float zoomLevel) {
        this.center = center;
        this.zoomLevel = zoomLevel;
    }
}
