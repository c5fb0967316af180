// Stand-in for the AMap camera change factory.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    /** Centres the camera on the bounds (padding in pixels around them; no zoom is kept here). */
    public static CameraUpdate newLatLngBounds(LatLngBounds b, int padding) {
        return new CameraUpdate(b == null ? null : b.getCenter());
    }
}
