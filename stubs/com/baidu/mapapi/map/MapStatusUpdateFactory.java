// Stand-in for the Baidu map camera change factory (Web Mercator, 256-pixel tiles).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    static final float MIN_ZOOM = 4, MAX_ZOOM = 21;

    static float clamp(float z) { return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z)); }

    public static MapStatusUpdate newMapStatus(MapStatus s) { return new MapStatusUpdate((c, w, h) -> s); }
    public static MapStatusUpdate newLatLng(LatLng p) { return new MapStatusUpdate((c, w, h) -> new MapStatus(p, c.zoom, c.rotate, c.overlook)); }
    public static MapStatusUpdate newLatLngZoom(LatLng p, float z) { return new MapStatusUpdate((c, w, h) -> new MapStatus(p, clamp(z), c.rotate, c.overlook)); }
    public static MapStatusUpdate zoomTo(float z) { return new MapStatusUpdate((c, w, h) -> new MapStatus(c.target, clamp(z), c.rotate, c.overlook)); }
    public static MapStatusUpdate zoomIn() { return new MapStatusUpdate((c, w, h) -> new MapStatus(c.target, clamp(c.zoom + 1), c.rotate, c.overlook)); }
    public static MapStatusUpdate zoomOut() { return new MapStatusUpdate((c, w, h) -> new MapStatus(c.target, clamp(c.zoom - 1), c.rotate, c.overlook)); }

    public static MapStatusUpdate scrollBy(int dx, int dy) {
        return new MapStatusUpdate((c, w, h) -> new MapStatus(Projection.fromScreen(c, w, h, w / 2 + dx, h / 2 + dy), c.zoom, c.rotate, c.overlook));
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds b) { return newLatLngBounds(b, 0, 0); }

    /** Centres on the bounds at the largest zoom that shows them in width x height (or the map size). */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds b, int width, int height) {
        return new MapStatusUpdate((c, w, h) -> {
            int fw = width > 0 ? width : Math.max(w, 1), fh = height > 0 ? height : Math.max(h, 1);
            double dx = Projection.x(b.northeast.longitude) - Projection.x(b.southwest.longitude);
            double dy = Projection.y(b.southwest.latitude) - Projection.y(b.northeast.latitude);
            double zx = dx <= 0 ? MAX_ZOOM : Math.log(fw / (dx * 256)) / Math.log(2);
            double zy = dy <= 0 ? MAX_ZOOM : Math.log(fh / (dy * 256)) / Math.log(2);
            return new MapStatus(b.getCenter(), clamp((float) Math.min(zx, zy)), c.rotate, c.overlook);
        });
    }
}
