// Stand-in for the Baidu map controller. Nothing is drawn: it keeps the overlays, the camera
// (MapStatus) and the listeners, tells the status listener about each camera change, and reports
// itself loaded once a load callback is set.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapLoadedCallback { void onMapLoaded(); }
    public interface OnMapClickListener { void onMapClick(LatLng point); void onMapPoiClick(MapPoi poi); }
    public interface OnMapDoubleClickListener { void onMapDoubleClick(LatLng point); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnPolylineClickListener { boolean onPolylineClick(Polyline polyline); }
    public interface OnMyLocationClickListener { boolean onMyLocationClick(); }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);
        default void onMapStatusChangeStart(MapStatus status, int reason) { }
        void onMapStatusChange(MapStatus status);
        void onMapStatusChangeFinish(MapStatus status);
    }

    /** The camera changed by a call of the app, not a gesture. */
    public static final int REASON_API_ANIMATION = 2;

    final List<Overlay> overlays = new ArrayList<>();
    int width, height;
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12, 0, 0);
    private float minZoom = MapStatusUpdateFactory.MIN_ZOOM, maxZoom = MapStatusUpdateFactory.MAX_ZOOM;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapDoubleClickListener doubleClickListener;
    private OnMapLongClickListener longClickListener;
    private OnMyLocationClickListener myLocationClickListener;
    private InfoWindow infoWindow;
    private boolean showMapPoi = true, buildings = true;

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.newOverlay();
        o.map = this;
        o.setExtraInfo(options.extraInfo);
        overlays.add(o);
        return o;
    }

    public List<Overlay> getOverlays() { return new ArrayList<>(overlays); }

    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        infoWindow = null;
    }

    public MapStatus getMapStatus() { return status; }
    public UiSettings getUiSettings() { return uiSettings; }
    public Projection getProjection() { return new Projection(this); }
    public float getMaxZoomLevel() { return maxZoom; }
    public float getMinZoomLevel() { return minZoom; }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }

    public void setMapStatus(MapStatusUpdate u) {
        if (u == null) return;
        MapStatus s = u.change.apply(status, width, height);
        s = new MapStatus(s.target, Math.max(minZoom, Math.min(maxZoom, s.zoom)), s.rotate, s.overlook);
        status = new MapStatus(s.target, s.zoom, s.rotate, s.overlook, width == 0 ? null : new LatLngBounds.Builder()
                .include(Projection.fromScreen(s, width, height, 0, 0)).include(Projection.fromScreen(s, width, height, width, height)).build());
        // All four callbacks run synchronously inside this call, unlike Baidu, which reports them
        // while the camera moves.
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, REASON_API_ANIMATION);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public void animateMapStatus(MapStatusUpdate u) { setMapStatus(u); }
    /**
     * The duration is ignored and the change applies at once, unlike Baidu, which animates over
     * that time.
     */
    public void animateMapStatus(MapStatusUpdate u, int durationMs) { setMapStatus(u); }

    public void setOnMapLoadedCallback(OnMapLoadedCallback cb) {
        // Calls back on the next main-loop turn whatever the map's state, where Baidu waits for
        // the map to finish loading.
        if (cb != null) new Handler(Looper.getMainLooper()).post(cb::onMapLoaded);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { statusListener = l; }
    /**
     * Click listeners are only stored and nothing here ever calls them, unlike Baidu, which calls
     * them on touches.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public void setOnMapDoubleClickListener(OnMapDoubleClickListener l) { doubleClickListener = l; }
    public void setOnMapLongClickListener(OnMapLongClickListener l) { longClickListener = l; }
    public void setOnMyLocationClickListener(OnMyLocationClickListener l) { myLocationClickListener = l; }
    public void showInfoWindow(InfoWindow w) { infoWindow = w; }
    public void hideInfoWindow() { infoWindow = null; }
    public InfoWindow getInfoWindow() { return infoWindow; }
    public void showMapPoi(boolean b) { showMapPoi = b; }
    public void setBuildingsEnabled(boolean b) { buildings = b; }
}
