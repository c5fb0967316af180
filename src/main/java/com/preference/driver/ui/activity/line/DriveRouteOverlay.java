/*
 * Converts the route-search points into map LatLng lists once, in the constructor, and draws from
 * those lists. addToMap adds one polyline through the start, the path points and the end, plus
 * node markers when enabled. It keeps handles to what it added so removeFromMap can take exactly
 * those objects off. zoomToSpan fits the camera around the route and the pass-by points.
 * Subclasses reach the point lists and the polyline directly.
 */
package com.preference.driver.ui.activity.line;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.preference.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线覆盖物: 把一条 DrivePath 画到高德地图上 (起点 - 路线 - 终点的折线, 起终点和途经点的节点 marker),
 * 并可把镜头移到整条路线.
 */
public class DriveRouteOverlay {
    /** 路线颜色: 普通 / 按路况着色时的畅通色 */
    private static final int ROUTE_COLOR = 0xff4a90e2;
    /**
     * Used for the whole line when colorfulLine is on; the line is drawn in one colour and no
     * per-segment traffic data is read.
     */
    private static final int TRAFFIC_SMOOTH_COLOR = 0xff1ac54b;
    /**
     * Passed straight to PolylineOptions as the line width.
     */
    private static final float ROUTE_WIDTH = 18f;
    /** zoomToSpan 时路线四周留的边距 (px) */
    private static final int SPAN_PADDING = 100;

    protected final Context context;
    protected final AMap aMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    protected final List<LatLng> throughPoints = new ArrayList<>();
    /** 起点, 路线各点, 终点 */
    protected final List<LatLng> routePoints = new ArrayList<>();

    /**
     * Both flags default to true and are read only when drawing, so they must be set before
     * addToMap to take effect.
     */
    private boolean nodeIconVisible = true;
    private boolean colorfulLine = true;
    protected Polyline polyline;
    private final List<Marker> nodeMarkers = new ArrayList<>();

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint target,
                             List<LatLonPoint> passedBy) {
        this.context = context;
        this.aMap = aMap;
        // A null start or target stays null, and drawing and bounds then skip it.
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(target);
        // Null entries in passedBy are dropped rather than turned into markers.
        if (passedBy != null) {
            for (LatLonPoint p : passedBy) {
                if (p != null) {
                    throughPoints.add(toLatLng(p));
                }
            }
        }
        // Order matters here: routePoints holds the start, then the path's polyline in its own
        // order, then the end, so the line and any subclass animation run from start to end. For
        // example, a start, 3 path points and an end give 5 points.
        if (startPoint != null) {
            routePoints.add(startPoint);
        }
        if (path != null && path.getPolyline() != null) {
            for (LatLonPoint p : path.getPolyline()) {
                if (p != null) {
                    routePoints.add(toLatLng(p));
                }
            }
        }
        if (endPoint != null) {
            routePoints.add(endPoint);
        }
    }

    private static LatLng toLatLng(LatLonPoint p) {
        return p == null ? null : new LatLng(p.getLatitude(), p.getLongitude());
    }

    /** 是否显示起终点和途经点的节点 marker */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /** 是否用颜色展示交通拥堵情况 (路线没有路况时按畅通着色) */
    public void setIsColorfulline(boolean colorful) {
        colorfulLine = colorful;
    }

    /**
     * Each call adds a new polyline and, if enabled, new markers; the polyline field keeps only
     * the latest line.
     */
    public void addToMap() {
        drawPolyline();
        if (nodeIconVisible) {
            drawNodeMarkers();
        }
    }

    /** 去掉本覆盖物画过的折线和 marker */
    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            // Nulling the handle lets a second removeFromMap call skip the line.
            polyline = null;
        }
        for (Marker marker : nodeMarkers) {
            marker.remove();
        }
        // Clearing the list stops later removes from touching markers that are already gone.
        nodeMarkers.clear();
    }

    /** 镜头移到能看到整条路线 */
    public void zoomToSpan() {
        // Returns early when there is no map or no converted point, leaving the camera where it
        // was.
        if (aMap == null || routePoints.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : routePoints) {
            builder.include(p);
        }
        // Pass-by points are included even though they are not on the line, so their markers stay
        // in view.
        for (LatLng p : throughPoints) {
            builder.include(p);
        }
        // moveCamera jumps without animation; the padding keeps edge markers away from the screen
        // border.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }

    protected void drawPolyline() {
        // A polyline needs at least two points. For example, a start with no path and no end draws
        // nothing, and polyline stays null.
        if (aMap == null || routePoints.size() < 2) {
            return;
        }
        polyline = aMap.addPolyline(new PolylineOptions()
                .addAll(routePoints)
                .width(ROUTE_WIDTH)
                .color(colorfulLine ? TRAFFIC_SMOOTH_COLOR : ROUTE_COLOR));
    }

    protected void drawNodeMarkers() {
        if (aMap == null) {
            return;
        }
        if (startPoint != null) {
            // Markers are added for the start, each pass-by point and the end, in that order, and
            // each is tracked in nodeMarkers.
            addNodeMarker(startPoint, R.drawable.amap_start);
        }
        for (LatLng p : throughPoints) {
            addNodeMarker(p, R.drawable.amap_through);
        }
        if (endPoint != null) {
            addNodeMarker(endPoint, R.drawable.amap_end);
        }
    }

    /**
     * Expects a non-null aMap; drawNodeMarkers checks for that before calling.
     */
    private void addNodeMarker(LatLng position, int iconRes) {
        nodeMarkers.add(aMap.addMarker(new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromResource(iconRes))));
    }
}
