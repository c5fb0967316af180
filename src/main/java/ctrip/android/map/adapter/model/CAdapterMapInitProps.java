package ctrip.android.map.adapter.model;

/** How a page wants its map: engine number (CAdapterMapType), business type, AMap mode, start view. */
public class CAdapterMapInitProps {
    private int showMapType;
    private boolean forceMapType;
    private String biztype;
    /** 1: AMap, 2: Mapbox, 3: never AMap, other: decided by config. */
    private int amapUseMode;
    private CAdapterMapCoordinate center;
    private float zoomLevel = 15;

    public CAdapterMapInitProps(int showMapType, boolean forceMapType, String biztype, int amapUseMode, CAdapterMapCoordinate center, float zoomLevel) {
        this.showMapType = showMapType;
        this.forceMapType = forceMapType;
        this.biztype = biztype;
        this.amapUseMode = amapUseMode;
        this.center = center;
        this.zoomLevel = zoomLevel;
    }

    public int getShowMapType() {
        return showMapType;
    }

    public boolean isForceMapType() {
        return forceMapType;
    }

    public String getBiztype() {
        return biztype;
    }

    public int getAmapUseMode() {
        return amapUseMode;
    }

    public CAdapterMapCoordinate getCenter() {
        return center;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }
}
