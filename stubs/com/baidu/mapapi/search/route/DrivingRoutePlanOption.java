// Stand-in for the Baidu driving route query.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    public enum DrivingPolicy { ECAR_AVOID_JAM, ECAR_TIME_FIRST, ECAR_DIS_FIRST, ECAR_FEE_FIRST }
    public enum DrivingTrafficPolicy { ROUTE_PATH, ROUTE_PATH_AND_TRAFFIC }

    PlanNode from, to;
    DrivingPolicy policy = DrivingPolicy.ECAR_TIME_FIRST;
    DrivingTrafficPolicy trafficPolicy = DrivingTrafficPolicy.ROUTE_PATH;

    public DrivingRoutePlanOption from(PlanNode n) { from = n; return this; }
    public DrivingRoutePlanOption to(PlanNode n) { to = n; return this; }
    public DrivingRoutePlanOption policy(DrivingPolicy p) { if (p != null) policy = p; return this; }
    public DrivingRoutePlanOption trafficPolicy(DrivingTrafficPolicy p) { if (p != null) trafficPolicy = p; return this; }
}
