// Stand-in for a Baidu walking route line: straight, timed at 4.5 km/h.
package com.baidu.mapapi.search.route;

public class WalkingRouteLine extends RouteLineBase {
    WalkingRouteLine(PlanNode from, PlanNode to) {
        super(from, to, 1.25);
    }
}
