/*
 * Immutable coordinate pair; its constructor truncates each value to six decimal places, and
 * toString prints both values with labels.
 */
package com.preference.driver.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * A pair of latitude and longitude coordinates.
 */
public final class LatLng {
    private static final String TAG = "LatLng";
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public final double latitude;

    public final double longitude;
    
    /**
     * Constructs a LatLng, truncating both values to six decimal places.
     */
    public LatLng(double latitude, double longitude) {
        // The int cast truncates toward zero, e.g. 31.2345678 gives 31234567 and then 31.234567,
        // and -121.4999999 gives -121.499999; int range covers values up to about ±2147 degrees.
        this.latitude = (int) (latitude * 1e6) / 1e6;
        this.longitude = (int) (longitude * 1e6) / 1e6;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6405, new Class[0]);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String text = new String("latitude: ") + latitude;
        return (text + ", longitude: ") + longitude;
    }
}
