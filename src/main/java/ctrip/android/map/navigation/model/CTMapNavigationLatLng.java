package ctrip.android.map.navigation.model;

/** A point for navigation and its coordinate system: "WGS84", "GCJ02" or "BD09". */
public class CTMapNavigationLatLng {
    public final String coordinateType;
    public final double latitude;
    public final double longitude;

    public CTMapNavigationLatLng(String coordinateType, double latitude, double longitude) {
        this.coordinateType = coordinateType;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
