// Stand-in for a Baidu route plan node (a coordinate).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
    final LatLng location;

    private PlanNode(LatLng location) {
        this.location = location;
    }

    public static PlanNode withLocation(LatLng l) { return new PlanNode(l); }
    public LatLng getLocation() { return location; }
}
