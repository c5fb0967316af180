package gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

import ctrip.foundation.FoundationContextHolder;

/**
 * Positions from the system location service (GPS, else network provider), used beside AMap.
 * One listener at a time: a new request replaces nothing by itself, so callers stop first.
 */
public final class SystemLocationClient {
    private static final SystemLocationClient INSTANCE = new SystemLocationClient();
    private LocationListener listener;

    private SystemLocationClient() {
    }

    public static SystemLocationClient getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return FoundationContextHolder.getContext();
    }

    /** Updates at most every intervalMillis; nothing happens without location permission. */
    @SuppressLint("MissingPermission")
    public synchronized void requestLocationUpdates(long intervalMillis, LocationListener l) {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null || l == null) return;
        String provider = lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            lm.requestLocationUpdates(provider, intervalMillis, 0f, l, Looper.getMainLooper());
            listener = l;
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
    }

    public synchronized void stopLocation() {
        if (listener == null) return;
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) lm.removeUpdates(listener);
        listener = null;
    }

    /** City name of the position (reverse geocoding); "" when unknown. */
    public String getCity(Location location) {
        if (location == null || !Geocoder.isPresent()) return "";
        try {
            List<Address> list = new Geocoder(context(), Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) return list.get(0).getLocality();
        } catch (Exception ignored) {
        }
        return "";
    }
}
