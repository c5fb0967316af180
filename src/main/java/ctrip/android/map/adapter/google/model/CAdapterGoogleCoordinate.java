package ctrip.android.map.adapter.google.model;

import ctrip.android.map.adapter.model.CAdapterMapCoordinate;
import ctrip.foundation.ProguardKeep;

/** A point as the Google JS map takes it (sent as JSON {lat, lng}). */
@ProguardKeep
public class CAdapterGoogleCoordinate {
    public double lat;
    public double lng;

    public CAdapterGoogleCoordinate(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public static CAdapterGoogleCoordinate convertGoogleCoordinate(CAdapterMapCoordinate coordinate) {
        return coordinate == null ? null : new CAdapterGoogleCoordinate(coordinate.latitude, coordinate.longitude);
    }
}
