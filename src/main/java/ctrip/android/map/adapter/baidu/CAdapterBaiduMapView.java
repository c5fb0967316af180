/*
 * Wraps a Baidu MapView as one adapter-map engine. Setting the availability listener creates the
 * MapView, centres it and reports success once the SDK says the map has loaded; if the SDK is not
 * initialised, it reports failure at once, passing the centre and zoom it would have used. Markers
 * and polylines are kept by identify in paired maps: the engine object, plus the options or style
 * that made it. Later updates, icon swaps, removals and redraws look them up there.
 * setPreviousMapInfo must run before the listener setter, because that setter reads it. Until the
 * MapView exists, adds and centring do nothing.
 */
package ctrip.android.map.adapter.baidu;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.map.adapter.ICAdapterMap;
import ctrip.android.map.adapter.ICAdapterMapInternal;
import ctrip.android.map.adapter.listener.OnAdapterMapAvailableListener;
import ctrip.android.map.adapter.model.CAdapterMapCoordinate;
import ctrip.android.map.adapter.model.CAdapterMapInitProps;
import ctrip.android.map.adapter.model.CAdapterMapPreviousMapInfo;
import ctrip.android.map.adapter.model.CAdapterMapUpdateMarkerAttributes;
import ctrip.android.map.adapter.model.CAdapterMapUpdateOverlayAttributes;
import ctrip.android.map.adapter.model.CAdapterMapUpdatePolylineAttributes;
import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.type.CAdapterMapType;

/**
 * The Baidu engine of the adapter map (made by name in CAdapterMapInstanceCreator). Unavailable
 * while the Baidu SDK is not initialised. Coordinates are converted to Baidu's (bd09) from gcj02
 * or wgs84. Marker rotation is not applied (the SDK's marker has none).
 */
public class CAdapterBaiduMapView extends FrameLayout implements ICAdapterMap, ICAdapterMapInternal {
    /**
     * Start centre and zoom when no previous engine info was given; may be null.
     */
    private final CAdapterMapInitProps mInitProps;
    /**
     * Null until the SDK is initialised and the listener setter has run; map() and the lifecycle
     * methods check it before use.
     */
    private MapView mMapView;
    private CAdapterMapPreviousMapInfo mPreviousMapInfo;
    /**
     * mMarkers and mMarkerOptions share keys; each marker's options stay here so taps and updates
     * can reach them, and they are destroyed when the marker is removed.
     */
    private final Map<String, Marker> mMarkers = new HashMap<>();
    private final Map<String, CMarkerOptions> mMarkerOptions = new HashMap<>();
    private final Map<String, Overlay> mLines = new HashMap<>();
    /**
     * {color, width} per polyline identify, so a points-only update can redraw the line in the
     * same style.
     */
    private final Map<String, int[]> mLineStyles = new HashMap<>();

    public CAdapterBaiduMapView(Context context, CAdapterMapInitProps initProps) {
        super(context);
        mInitProps = initProps;
    }

    @Override
    public void setPreviousMapInfo(CAdapterMapPreviousMapInfo previousMapInfo) {
        mPreviousMapInfo = previousMapInfo;
    }

    @Override
    public void setOnAdapterMapAvailableListener(final OnAdapterMapAvailableListener listener) {
        // The centre comes from the failed engine first, then from initProps. With no previous
        // info and null props, center is null and zoom is 15, so the setCenter call below is
        // skipped.
        CAdapterMapCoordinate center = mPreviousMapInfo != null ? mPreviousMapInfo.center : mInitProps == null ? null : mInitProps.getCenter();
        float zoom = mPreviousMapInfo != null ? mPreviousMapInfo.zoomLevel : mInitProps == null ? 15 : mInitProps.getZoomLevel();
        if (!SDKInitializer.isInitialized()) {
            // Failure hands back the same centre and zoom, so the next engine can start where this
            // one would have.
            listener.onMapAvailableResult(false, new CAdapterMapPreviousMapInfo(center, zoom));
            return;
        }
        mMapView = new MapView(getContext());
        addView(mMapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (center != null) setCenter(center, zoom);
        // Finds the tapped marker by reference among all markers. Returning true consumes the tap;
        // a marker without options or a click listener returns false and leaves the tap to the
        // SDK.
        mMapView.getMap().setOnMarkerClickListener(marker -> {
            for (Map.Entry<String, Marker> e : mMarkers.entrySet()) {
                CMarkerOptions options = mMarkerOptions.get(e.getKey());
                if (e.getValue() == marker && options != null && options.internalClickListener() != null) {
                    options.internalClickListener().onMarkerClick(options.toMarkerInfo());
                    return true;
                }
            }
            return false;
        });
        // Success is reported only after the SDK's map has loaded, not when the view is added.
        mMapView.getMap().setOnMapLoadedCallback(() -> listener.onMapAvailableResult(true, null));
    }

    private static LatLng toBaidu(CAdapterMapCoordinate c) {
        LatLng p = new LatLng(c.latitude, c.longitude);
        // Any coordinateType other than bd09 or wgs84, null included, is converted from the SDK's
        // COMMON type.
        if ("bd09".equalsIgnoreCase(c.coordinateType)) return p;
        CoordinateConverter.CoordType from = "wgs84".equalsIgnoreCase(c.coordinateType) ? CoordinateConverter.CoordType.GPS : CoordinateConverter.CoordType.COMMON;
        return new CoordinateConverter().from(from).coord(p).convert();
    }

    private BaiduMap map() {
        return mMapView == null ? null : mMapView.getMap();
    }

    @Override
    public CAdapterMapType getAdapterMapType() {
        return CAdapterMapType.BAIDU;
    }

    @Override
    public void addMarkers(List<CMarkerOptions> markerOptionsList) {
        if (map() == null) return;
        for (CMarkerOptions options : markerOptionsList) {
            // Entries without a coordinate or an icon are skipped silently.
            if (options.getCoordinate() == null || options.getMarkerIcon() == null) continue;
            // Removing an existing marker with the same identify first makes this a replace; the
            // old options get onDestroy through removeMarkers.
            removeMarkers(java.util.Collections.singletonList(options.getIdentify()));
            // The overlay is cast to Marker because MarkerOptions was added. The anchor comes from
            // the marker's direction.
            Marker marker = (Marker) map().addOverlay(new MarkerOptions().position(toBaidu(options.getCoordinate()))
                    .icon(BitmapDescriptorFactory.fromBitmap(options.getMarkerIcon()))
                    .anchor(options.getDirection().anchorX, options.getDirection().anchorY));
            marker.setZIndex(options.getzIndex());
            mMarkers.put(options.getIdentify(), marker);
            mMarkerOptions.put(options.getIdentify(), options);
        }
    }

    @Override
    public void removeMarkers(List<String> identifies) {
        // Works even before the MapView exists; unknown identifies are ignored.
        for (String id : identifies) {
            Marker marker = mMarkers.remove(id);
            if (marker != null) marker.remove();
            CMarkerOptions options = mMarkerOptions.remove(id);
            if (options != null) options.onDestroy();
        }
    }

    @Override
    public void updateMarkerAttributes(String identify, CAdapterMapUpdateMarkerAttributes attributes) {
        Marker marker = mMarkers.get(identify);
        CMarkerOptions options = mMarkerOptions.get(identify);
        // Only a coordinate moves the drawn marker; angle and animation are only stored on the
        // options, and an animation of -1 leaves it unchanged.
        if (marker == null || attributes == null) return;
        if (attributes.getCoordinate() != null) {
            options.setCoordinate(attributes.getCoordinate());
            marker.setPosition(toBaidu(attributes.getCoordinate()));
        }
        if (attributes.getAngle() != null) options.setAngle(attributes.getAngle());
        if (attributes.getAnimation() != -1) options.setAnimation(attributes.getAnimation());
    }

    @Override
    public void updateMarkerIcon(CMarkerOptions markerOptions) {
        // Only the bitmap is swapped; the stored options for this identify stay as they were.
        Marker marker = mMarkers.get(markerOptions.getIdentify());
        if (marker != null && markerOptions.getMarkerIcon() != null) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerOptions.getMarkerIcon()));
        }
    }

    @Override
    public void addPolyline(String identify, List<CAdapterMapCoordinate> points, int color, int width) {
        // Fewer than two points draws nothing and keeps any existing line with this identify.
        if (map() == null || points == null || points.size() < 2) return;
        // A line with the same identify is removed first, so this replaces it.
        removeOverlay(identify);
        List<LatLng> list = new ArrayList<>();
        for (CAdapterMapCoordinate c : points) list.add(toBaidu(c));
        mLines.put(identify, map().addOverlay(new PolylineOptions().points(list).color(color).width(width)));
        mLineStyles.put(identify, new int[]{color, width});
    }

    /** A polyline's new points redraw it in its style. */
    @Override
    public void updateOverlayAttributes(String identify, CAdapterMapUpdateOverlayAttributes attributes) {
        // Only lines drawn by addPolyline have a style, so other identifies and other attribute
        // types are ignored. The redraw goes through addPolyline, so fewer than two new points
        // keeps the old line.
        int[] style = mLineStyles.get(identify);
        if (style != null && attributes instanceof CAdapterMapUpdatePolylineAttributes) {
            addPolyline(identify, ((CAdapterMapUpdatePolylineAttributes) attributes).getPoints(), style[0], style[1]);
        }
    }

    @Override
    public void removeOverlay(String identify) {
        Overlay line = mLines.remove(identify);
        // Dropping the style as well means later points updates for this identify are ignored.
        mLineStyles.remove(identify);
        if (line != null) line.remove();
    }

    @Override
    public void setCenter(CAdapterMapCoordinate center, float zoomLevel) {
        if (map() != null && center != null) map().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(toBaidu(center), zoomLevel));
    }

    /**
     * Nothing to forward; this MapView receives only resume, pause and destroy.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        if (mMapView != null) mMapView.onResume();
    }

    @Override
    public void onPause() {
        if (mMapView != null) mMapView.onPause();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // The key set is copied because removeMarkers edits mMarkers, and going through it runs
        // each options' onDestroy. Lines are only forgotten before the MapView itself is
        // destroyed.
        removeMarkers(new ArrayList<>(mMarkers.keySet()));
        mLines.clear();
        mLineStyles.clear();
        if (mMapView != null) mMapView.onDestroy();
    }
}
