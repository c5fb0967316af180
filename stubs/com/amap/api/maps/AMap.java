// Stand-in for the AMap 3D map controller. Nothing is drawn: it keeps the markers, the polylines,
// the camera target and the location source it is given, and reports itself loaded once a load listener is set.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_SHOW = 0;
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private Location myLocation;
    private LatLng cameraTarget;

    public UiSettings getUiSettings() { return uiSettings; }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) locationSource.deactivate();
        locationSource = source;
        if (source != null && myLocationEnabled) activate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (locationSource == null) return;
        if (enabled) activate(); else locationSource.deactivate();
    }

    private void activate() {
        locationSource.activate(location -> {
            myLocation = location;
            // Each fix moves the camera target while the type is LOCATE, whereas in the real SDK
            // the locate type centres the map on the first fix only.
            if (myLocationType == LOCATION_TYPE_LOCATE && location != null)
                cameraTarget = new LatLng(location.getLatitude(), location.getLongitude());
        });
    }

    public void setMyLocationType(int type) { myLocationType = type; }
    public Location getMyLocation() { return myLocation; }
    public LatLng getCameraTarget() { return cameraTarget; }

    public void setOnMapLoadedListener(OnMapLoadedListener l) {
        if (l != null) new Handler(Looper.getMainLooper()).post(l::onMapLoaded);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        return m;
    }

    /**
     * Every marker not removed counts as on screen, whatever the camera target, whereas the real
     * map returns only the markers inside the visible area.
     */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> shown = new ArrayList<>();
        for (Marker m : markers) if (!m.isRemoved()) shown.add(m);
        return shown;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options);
        polylines.add(p);
        return p;
    }

    /** Moves the camera target; nothing is drawn, so there is no animation to run. */
    public void moveCamera(CameraUpdate update) {
        if (update != null && update.target != null) cameraTarget = update.target;
    }

    public void clear() {
        for (Marker m : markers) m.remove();
        for (Polyline p : polylines) p.remove();
        markers.clear();
        polylines.clear();
    }
}
