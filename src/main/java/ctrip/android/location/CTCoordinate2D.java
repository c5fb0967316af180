package ctrip.android.location;

/** A located point (WGS84 degrees), with its accuracy in metres and when it was fixed (ms). */
public class CTCoordinate2D {
    public double longitude;
    public double latitude;
    public double accuracy;
    public long timestampFromUpdate;

    public CTCoordinate2D(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.timestampFromUpdate = System.currentTimeMillis();
    }
}
