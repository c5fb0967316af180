package ctrip.android.map.adapter.model;

import ctrip.foundation.ProguardKeep;

/** A point on the map; coordinateType "gcj02" (default), "wgs84" or "bd09". */
@ProguardKeep
public class CAdapterMapCoordinate {
    public double latitude;
    public double longitude;
    public String coordinateType = "gcj02";

    public CAdapterMapCoordinate() {
    }

    public CAdapterMapCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
