package com.ctrip.implus.kit.location;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A driving route on the Baidu map: the line from start to end and a marker at each end. Marker
 * clicks on the map come here once it is the map's marker listener; they are not consumed.
 */
public class CtripBaiduDrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();
    private DrivingRouteLine route;

    public CtripBaiduDrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine route) {
        this.route = route;
    }

    /** Draws the route (removing what this overlay drew before). */
    public void addToMap() {
        removeFromMap();
        if (baiduMap == null || route == null) {
            return;
        }
        LatLng start = route.getStarting().getLocation();
        LatLng end = route.getTerminal().getLocation();
        overlays.add(baiduMap.addOverlay(new PolylineOptions().points(Arrays.asList(start, end)).color(Color.parseColor("#3388FF")).width(10)));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(res.DrawableIdRes.implus_map_poi_locate))));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(res.DrawableIdRes.implus_map_poi_locate))));
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            if (overlay != null) {
                overlay.remove();
            }
        }
        overlays.clear();
    }

    /** Moves the camera so the whole route is in view. */
    public void zoomToSpan() {
        if (baiduMap == null || route == null) {
            return;
        }
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(route.getStarting().getLocation())
                .include(route.getTerminal().getLocation())
                .build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
