package ctrip.android.location;

/** Steps of one location request; override the ones needed. */
public abstract class CTLocationListener {
    public void onCoordinateSuccess(CTCoordinate2D coordinate) {
    }

    public void onGeoAddressSuccess(CTGeoAddress address) {
    }

    public void onLocationCtripCity(CTCtripCity city) {
    }

    public void onLocationFail(CTLocation.CTLocationFailType failType) {
    }
}
