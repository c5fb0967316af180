/*
 * Each startLocating call gets a UUID token that sits in pending until the pre-location handler
 * proceeds, then in running while a fresh fix is awaited. Whichever of a fix, the timeout or
 * cancelLocating removes the token from running first wins, so a listener gets at most one of
 * coordinate or timeout. Every listener callback runs on the main thread, and geocoding runs on
 * its own thread.
 */
package ctrip.android.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One-shot locating with the system location service: the app's pre-location handler runs
 * first; then the best recent fix (under two minutes old, unless limits are off) or a fresh fix
 * from GPS/network is reported, followed by the address and city from the Geocoder. A request
 * that gets no fix within 15 s fails with a timeout.
 */
public class CTLocationManager {
    /**
     * Time a fresh-fix request may wait, in ms (15 s), counted from registering for updates.
     */
    private static final long TIMEOUT = 15000;
    /**
     * Maximum age in ms (2 minutes) of a last-known fix reused instead of asking for a new one.
     */
    private static final long CACHE_AGE = 120000;
    private static CTLocationManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Token to system listener while a fresh fix is awaited; removing the entry is how a fix,
     * timeout or cancel claims the request.
     */
    private final Map<String, LocationListener> running = new ConcurrentHashMap<>();
    private final Set<String> pending = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private boolean disableLocateLimit;
    private PreLocationHandler preLocationHandler;

    public interface PreLocationHandlerChain {
        void proceed();
    }

    public interface PreLocationHandler {
        void beforeLocation(PreLocationHandlerChain chain, String tokenID, CTLocationType type, boolean cacheEnabled);
    }

    private CTLocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CTLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new CTLocationManager(context);
        }
        return instance;
    }

    public static synchronized CTLocationManager getInstance() {
        return getInstance(ctrip.foundation.FoundationContextHolder.getContext());
    }

    public void setDisableLocateLimit(boolean disable) {
        disableLocateLimit = disable;
    }

    public void setPreLocationHandler(PreLocationHandler handler) {
        preLocationHandler = handler;
    }

    public String startLocating(final CTLocationListener listener) {
        final String token = UUID.randomUUID().toString();
        pending.add(token);
        PreLocationHandlerChain chain = new PreLocationHandlerChain() {
            @Override
            public void proceed() {
                // Posted to the main handler so locate and its callbacks run on the main thread
                // whatever thread the pre-location handler proceeds from.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first proceed finds the token; a repeat, or a proceed after
                        // cancelLocating, does nothing.
                        if (pending.remove(token)) {
                            locate(token, listener);
                        }
                    }
                });
            }
        };
        if (preLocationHandler != null) {
            // The handler decides whether and when to call proceed; this call always passes
            // Default and cache enabled.
            preLocationHandler.beforeLocation(chain, token, CTLocationType.Default, true);
        } else {
            chain.proceed();
        }
        return token;
    }

    /** Same as cancelLocating(String) for a token kept as Object; other objects are ignored. */
    public void cancelLocating(Object token) {
        if (token instanceof String) {
            cancelLocating((String) token);
        }
    }

    public void cancelLocating(String token) {
        // The guard avoids ConcurrentHashMap.remove(null), which throws; running holds the token
        // only while a fresh fix is awaited.
        LocationListener l = token == null ? null : running.remove(token);
        if (token != null) {
            pending.remove(token);
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (l != null && lm != null) {
            // Stopping updates and emptying running leaves a later fix and the timeout without
            // effect; the listener is not told of the cancel.
            lm.removeUpdates(l);
        }
    }

    @SuppressLint("MissingPermission")
    private void locate(final String token, final CTLocationListener listener) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Fails unless GPS or network is enabled, so at least one of the two providers chosen
        // below was on at this check.
        if (lm == null || !CTLocationUtil.isLocationFeatureEnabled(context)) {
            listener.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled);
            return;
        }
        try {
            Location best = null;
            // Picks the newest last-known fix among enabled providers: GPS fixed at 100000 and
            // network at 160000 gives the network fix.
            for (String provider : lm.getProviders(true)) {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            // With now 200000 and fix 110000 the fix is 90000 ms old, under 120000, so it is
            // reported at once; at 150000 ms old a fresh fix is requested. With limits disabled
            // any age passes.
            if (best != null && (disableLocateLimit || System.currentTimeMillis() - best.getTime() < CACHE_AGE)) {
                deliver(best, listener);
                return;
            }
            LocationListener l = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Only the first fix finds the token; later updates, or any after a timeout or
                    // cancel, are ignored.
                    if (running.remove(token) != null) {
                        lm.removeUpdates(this);
                        deliver(location, listener);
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
            // Stored before requesting updates so that the first fix and cancelLocating can find
            // it.
            running.put(token, l);
            String provider = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            lm.requestLocationUpdates(provider, 0, 0, l, Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Finds the token only if no fix or cancel came first; then stops updates and
                    // reports the timeout.
                    LocationListener pending = running.remove(token);
                    if (pending != null) {
                        lm.removeUpdates(pending);
                        listener.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeTimeout);
                    }
                }
            }, TIMEOUT);
        } catch (SecurityException e) {
            listener.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled);
        }
    }

    private void deliver(Location location, final CTLocationListener listener) {
        final CTCoordinate2D coordinate = new CTCoordinate2D(location.getLongitude(), location.getLatitude());
        coordinate.accuracy = location.getAccuracy();
        // Keeps the fix time rather than the creation time, so the coordinate's age is that of the
        // fix.
        coordinate.timestampFromUpdate = location.getTime();
        CTLocationUtil.setCachedCoordinate(coordinate);
        listener.onCoordinateSuccess(coordinate);
        // Geocoder lookups block on I/O, so they run on a separate thread rather than the main
        // thread delivering this fix.
        new Thread(new Runnable() {
            @Override
            public void run() {
                resolveAddress(coordinate, listener);
            }
        }, "CTLocationGeocode").start();
    }

    private void resolveAddress(CTCoordinate2D coordinate, final CTLocationListener listener) {
        Address address = null;
        try {
            // No Geocoder, no result or, in the catch below, any exception all end as a GeoAddress
            // failure; at most one address is asked for.
            List<Address> list = Geocoder.isPresent() ? new Geocoder(context, Locale.getDefault()).getFromLocation(coordinate.latitude, coordinate.longitude, 1) : null;
            address = list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception ignored) {
        }
        if (address == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Comes after onCoordinateSuccess, so a listener can see a coordinate and then
                    // this failure.
                    listener.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeGeoAddress);
                }
            });
            return;
        }
        final CTGeoAddress geo = new CTGeoAddress();
        geo.coordinate = coordinate;
        geo.formattedAddress = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        geo.country = address.getCountryName();
        geo.province = address.getAdminArea();
        geo.city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
        geo.district = address.getSubLocality();
        geo.street = address.getThoroughfare();
        final CTCtripCity city = new CTCtripCity();
        city.countryName = geo.country;
        city.provinceName = geo.province;
        CTCtripCity.CityEntity entity = new CTCtripCity.CityEntity();
        entity.CityName = geo.city;
        city.CityEntities.add(entity);
        CTLocationUtil.setCachedCtripCity(city);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGeoAddressSuccess(geo);
                listener.onLocationCtripCity(city);
            }
        });
    }
}
