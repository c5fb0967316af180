package ctrip.android.map.adapter.google.model;

import ctrip.foundation.ProguardKeep;

/** A marker as sent to the Google JS map; icon is a PNG data URL. */
@ProguardKeep
public class CAdapterGoogleMapMarkerOptions {
    public String identify;
    public CAdapterGoogleCoordinate position;
    public String icon;
    public int iconWidth;
    public int iconHeight;
    public float anchorX;
    public float anchorY;
    public int zIndex;
    public float angle;
    public int animation;
    public boolean poiCollided;
}
