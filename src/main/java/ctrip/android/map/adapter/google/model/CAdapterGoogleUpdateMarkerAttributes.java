package ctrip.android.map.adapter.google.model;

import ctrip.foundation.ProguardKeep;

/** Changes to a marker of the Google JS map; unset (null) fields are left out of the JSON. */
@ProguardKeep
public class CAdapterGoogleUpdateMarkerAttributes {
    public String identify;
    public Float angle;
    public CAdapterGoogleCoordinate coordinate;
    public Integer animation;

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setAngle(Float angle) {
        this.angle = angle;
    }

    public void setCoordinate(CAdapterGoogleCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }
}
