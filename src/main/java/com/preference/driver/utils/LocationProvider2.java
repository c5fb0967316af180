/*
 * Gets device location from the platform LocationManager, separately from AMap, and pushes updates
 * to a React Native page. requestLocation keeps a weak reference to the calling activity,
 * registers the shared listener on GPS or network through LocationGuard, and returns the best
 * cached fix it can find. Each later update is sent to that activity as a latitude/longitude event
 * while the activity is alive. stopLocation unregisters the listener and drops the activity, and
 * getLastKnownLocation reads a cached fix without registering anything.
 */
package com.preference.driver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.WritableNativeMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import revision.driver.constants.QRNBroadAction;
import com.preference.driver.crn.CRNPageManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class LocationProvider2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static LocationManager locationManager;
    /**
     * Kept across calls and never reset to null, so a later call reuses the old value when neither
     * GPS nor network is enabled.
     */
    private static String provider;
    /**
     * Weak, so a finished activity can be collected while updates continue; stopLocation clears
     * it.
     */
    private static WeakReference<Activity> activityRef;

    static {
        locationManager = (LocationManager) DriverApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
    }


    /**
     * One listener instance is shared by all calls; it emits only while the weakly held activity
     * is alive, and updates after that are dropped.
     */
    private static LocationListener locationListener = new LocationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLocationChanged(Location location) {
            if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 8817,
                    new Class[]{Location.class}).isSupported) {
                return;
            }
            if (location != null) {
                WritableNativeMap map = new WritableNativeMap();
                map.putString("latitude", "" + location.getLatitude());
                map.putString("longitude", "" + location.getLongitude());
                // The reference is read on each update, so an activity that has been collected, or
                // dropped by stopLocation, receives nothing.
                Activity activity = getActivityRef() != null ? getActivityRef().get() : null;
                if (activity != null) {
                    CRNPageManager.emitEventToActivity(activity, QRNBroadAction.LCOATION_UPDATE.name(), map);
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static Location getLastKnownLocation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8814, new Class[0]);
        if (result.isSupported) {
            return (Location) result.result;
        }
        try {
            LocationManager locationManager = (LocationManager) DriverApplication.getContext().getSystemService(Context.LOCATION_SERVICE);

            // Only enabled providers are listed; GPS wins over network when both are on.
            List<String> providers = LocationGuard.getProvidersSafe(locationManager, true);
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //如果是GPS
                provider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是Network
                provider = LocationManager.NETWORK_PROVIDER;
            }

            if (provider != null) {

                // Returns null only when both fine and coarse permission are missing; either grant
                // is enough to read the cached fix.
                if (ContextCompat.checkSelfPermission(DriverApplication.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(DriverApplication.getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
                return LocationGuard.getLastKnownLocationSafe(locationManager, provider);
            }
        } catch (Exception e) {
        }
        // Exceptions are swallowed, so null covers no provider, no permission, no cached fix and
        // any failure alike.
        return null;
    }

    public static Location requestLocation(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 8815,
                new Class[]{Activity.class});
        if (result.isSupported) {
            return (Location) result.result;
        }
        // Replaced on every call, so only the most recent caller's activity gets updates; with a
        // null activity the listener is still registered but nothing is emitted.
        activityRef = activity == null ? null : new WeakReference<>(activity);

        //获取地理位置管理器
        try {
            if (locationListener == null) {
                locationManager = (LocationManager) DriverApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
            }

            List<String> providers = LocationGuard.getProvidersSafe(locationManager, true);
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //如果是GPS
                provider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是Network
                provider = LocationManager.NETWORK_PROVIDER;
            }
            // With neither provider enabled and none remembered, network is used anyway.
            if (provider == null) {
                provider = LocationManager.NETWORK_PROVIDER;
            }

            if (ContextCompat.checkSelfPermission(DriverApplication.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(DriverApplication.getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            LocationGuard.requestLocationUpdatesSafe(locationManager, provider, 2000, 1, locationListener);
            // The chosen provider's cached fix is returned at once; live updates come later
            // through the listener.
            Location location = LocationGuard.getLastKnownLocationSafe(locationManager, provider);

            //获取Location
            if (location == null) {
                // Falls back to the other enabled providers' cached fixes in list order and takes
                // the first non-null one.
                for (String provider2 : providers) {
                    location = LocationGuard.getLastKnownLocationSafe(locationManager, provider2);
                    if (location != null) {
                        break;
                    }
                }
            }
            return location;
        } catch (Exception e) {
        }
        return null;
    }

    public static void stopLocation() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8816, new Class[0]).isSupported) {
            return;
        }
        // Can be called before any request. It removes the listener directly on the manager and
        // forgets the activity, so no further events are emitted.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

    }

    static WeakReference<Activity> getActivityRef() {
        return activityRef;
    }
}
