// Stand-in for the Baidu map screen/coordinate projection (Web Mercator around the map centre).
package com.baidu.mapapi.map;

import android.graphics.Point;
import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point p) {
        return p == null ? null : fromScreen(map.getMapStatus(), map.width, map.height, p.x, p.y);
    }

    /**
     * Both conversions ignore the status's rotate and overlook, unlike the Baidu map, whose screen
     * positions follow a rotated or tilted view.
     */
    public Point toScreenLocation(LatLng l) {
        MapStatus s = map.getMapStatus();
        double scale = 256 * Math.pow(2, s.zoom);
        return new Point((int) Math.round(map.width / 2.0 + (x(l.longitude) - x(s.target.longitude)) * scale),
                (int) Math.round(map.height / 2.0 + (y(l.latitude) - y(s.target.latitude)) * scale));
    }

    static LatLng fromScreen(MapStatus s, int w, int h, int px, int py) {
        double scale = 256 * Math.pow(2, s.zoom);
        double wx = x(s.target.longitude) + (px - w / 2.0) / scale, wy = y(s.target.latitude) + (py - h / 2.0) / scale;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, wx * 360 - 180);
    }

    static double x(double lng) { return (lng + 180) / 360; }

    static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
