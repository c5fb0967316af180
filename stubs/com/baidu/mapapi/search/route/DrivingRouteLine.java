// Stand-in for a Baidu driving route line: straight, timed at 36 km/h.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine extends RouteLineBase {
    DrivingRouteLine(PlanNode from, PlanNode to) {
        super(from, to, 10);
    }
}
