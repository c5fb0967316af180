/*
 * CTLocationManager writes the cache: the coordinate from the main thread, the city from its
 * geocoding thread. The region checks compare plain longitude/latitude boxes, edges included.
 */
package ctrip.android.location;

import android.content.Context;
import android.location.LocationManager;

/**
 * The last located coordinate and city, and checks on coordinates: valid, inside mainland
 * China (the "domestic" area where the GCJ02 offset applies), Taiwan, or Kinmen/Matsu.
 */
public class CTLocationUtil {
    /**
     * volatile so a reader on any thread sees the newest object written by either writer thread.
     */
    private static volatile CTCoordinate2D cachedCoordinate;
    private static volatile CTCtripCity cachedCtripCity;
    static String envType = "";
    static String appId = "";
    static String requestHead = "";

    /** Records the environment, app id and request head used when resolving cities. */
    public static void setCtripCityParams(String env, String app, String headJson, Context context) {
        envType = env;
        appId = app;
        requestHead = headJson;
    }

    static void setCachedCoordinate(CTCoordinate2D coordinate) {
        cachedCoordinate = coordinate;
    }

    static void setCachedCtripCity(CTCtripCity city) {
        cachedCtripCity = city;
    }

    public static CTCoordinate2D getCachedCoordinate() {
        return cachedCoordinate;
    }

    public static CTCtripCity getCachedCtripCity() {
        return cachedCtripCity;
    }

    public static double getCachedLatitude() {
        // Read once into a local so the null check and the field read see the same object even if
        // the cache is replaced meanwhile.
        CTCoordinate2D c = cachedCoordinate;
        // Returns -180 when nothing is cached; as a latitude that lies outside [-90, 90], so
        // isValidLocation rejects it.
        return c == null ? -180 : c.latitude;
    }

    public static double getCachedLongitude() {
        CTCoordinate2D c = cachedCoordinate;
        return c == null ? -180 : c.longitude;
    }

    public static boolean isValidLocation(double latitude, double longitude) {
        // Treats (0, 0) as invalid: (31.2, 121.5) passes, while (0, 0) and (95, 10) fail.
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180 && !(latitude == 0 && longitude == 0);
    }

    public static boolean isTaiwanLocation(CTCoordinate2D c) {
        return c != null && c.longitude >= 119.3 && c.longitude <= 122.3 && c.latitude >= 21.8 && c.latitude <= 25.4;
    }

    public static boolean isKinmenMatsuLocation(CTCoordinate2D c) {
        return c != null && ((c.longitude >= 118.1 && c.longitude <= 118.5 && c.latitude >= 24.3 && c.latitude <= 24.6)
                || (c.longitude >= 119.8 && c.longitude <= 120.6 && c.latitude >= 25.9 && c.latitude <= 26.4));
    }

    /** Inside China's bounding box, less Taiwan and Kinmen/Matsu. */
    public static boolean isDemosticLocation(CTCoordinate2D c) {
        // Longitude 121.5, latitude 25.0 lies in the China box but also the Taiwan box, so it
        // gives false; 121.5, 31.2 gives true.
        return c != null && c.longitude >= 73.5 && c.longitude <= 135.1 && c.latitude >= 18.1 && c.latitude <= 53.6
                && !isTaiwanLocation(c) && !isKinmenMatsuLocation(c);
    }

    public static boolean isLocationFeatureEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True if GPS or network is enabled; other providers do not count.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
