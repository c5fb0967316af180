// Stand-in helper (not a Baidu class name): a straight route line between two nodes, its haversine
// length in metres and its duration at a given speed.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.utils.DistanceUtil;

public abstract class RouteLineBase {
    private final PlanNode starting, terminal;
    private final int distance, duration;

    RouteLineBase(PlanNode from, PlanNode to, double metresPerSecond) {
        starting = from;
        terminal = to;
        distance = (int) Math.round(DistanceUtil.getDistance(from.location, to.location));
        duration = (int) Math.round(distance / metresPerSecond);
    }

    public PlanNode getStarting() { return starting; }
    public PlanNode getTerminal() { return terminal; }
    public int getDistance() { return distance; }
    public int getDuration() { return duration; }
}
