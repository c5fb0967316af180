/*
 * startContinuousLocate builds one system listener, registers it with every enabled provider at a
 * 3 s minimum interval on the main looper, and files it under a new token. Each fix becomes a
 * coordinate stored as the shared newest fix and passed to that scene's listener.
 * stopContinuousLocate takes the listener out by token and unregisters it. A failed start calls
 * onLocationFail with code "-1" or "-2" and returns null instead of a token.
 */
package ctrip.android.location.continuous;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocation;

/**
 * Continuous locating per scene (e.g. a map page): each start returns a token, fixes arrive
 * every few seconds until the scene stops with that token. The newest fix is kept.
 */
public class CTContinuousLocationManager {
    /**
     * Built once by the first getInstance; later contexts are ignored.
     */
    private static CTContinuousLocationManager instance;
    private final Context context;
    private final Map<String, LocationListener> scenes = new ConcurrentHashMap<>();
    /**
     * Newest fix of any scene; null until a first fix arrives.
     */
    private volatile CTCoordinate2D cached;

    private CTContinuousLocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CTContinuousLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new CTContinuousLocationManager(context);
        }
        return instance;
    }

    public CTCoordinate2D getCachedContinuousLocate() {
        return cached;
    }

    @SuppressLint("MissingPermission")
    public String startContinuousLocate(String sceneName, final IContinuousLocationListener listener) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no enabled provider, no listener is registered.
        if (lm == null || lm.getProviders(true).isEmpty()) {
            listener.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled, "-1", "location disabled", null);
            return null;
        }
        LocationListener l = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                CTCoordinate2D c = new CTCoordinate2D(location.getLongitude(), location.getLatitude());
                c.accuracy = location.getAccuracy();
                // Keeps the fix time rather than the creation time.
                c.timestampFromUpdate = location.getTime();
                cached = c;
                listener.onCoordinateSuccess(c);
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
        try {
            // Each enabled provider gets the same listener, so GPS and network fixes may
            // interleave in one scene's stream.
            for (String provider : lm.getProviders(true)) {
                lm.requestLocationUpdates(provider, 3000, 0, l, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            listener.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled, "-2", "no location permission", null);
            return null;
        }
        // A fresh UUID makes tokens unique even when one scene name starts twice.
        String token = sceneName + "_" + UUID.randomUUID();
        // Filed only when registration threw nothing.
        scenes.put(token, l);
        return token;
    }

    public boolean stopContinuousLocate(String sceneName, String token) {
        // The token alone finds the scene; since the entry is removed, a second stop with the same
        // token returns false.
        LocationListener l = token == null ? null : scenes.remove(token);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (l == null || lm == null) {
            return false;
        }
        lm.removeUpdates(l);
        return true;
    }
}
