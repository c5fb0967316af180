// Stand-in for the AMap navigation progress: what remains of the path from the current point.
package com.amap.api.navi.model;

public class NaviInfo {
    int pathRetainDistance, pathRetainTime, curStepRetainDistance, curStep, curLink, curPoint, currentSpeed;
    AMapNaviToViaInfo[] toViaInfo = new AMapNaviToViaInfo[0];

    public int getPathRetainDistance() { return pathRetainDistance; }
    public int getPathRetainTime() { return pathRetainTime; }
    public int getCurStepRetainDistance() { return curStepRetainDistance; }
    public int getCurStep() { return curStep; }
    public int getCurLink() { return curLink; }
    public int getCurPoint() { return curPoint; }
    public int getCurrentSpeed() { return currentSpeed; }
    /**
     * Road names, turn icon and remaining light count are fixed empty or 0 here; AMap fills them
     * from the route.
     */
    public String getCurrentRoadName() { return ""; }
    public String getNextRoadName() { return ""; }
    public int getIconType() { return 0; }
    public int getRouteRemainLightCount() { return 0; }
    public AMapNaviToViaInfo[] getToViaInfo() { return toViaInfo; }

    /** Progress at a point `done` metres along the path. */
    public static NaviInfo at(AMapNaviPath path, float done, int speedKmh) {
        NaviInfo n = new NaviInfo();
        n.currentSpeed = speedKmh;
        n.pathRetainDistance = Math.max(0, Math.round(path.getAllLength() - done));
        n.pathRetainTime = Math.round(n.pathRetainDistance / AMapNaviPath.AVERAGE_SPEED);
        float acc = 0;
        java.util.List<AMapNaviToViaInfo> via = new java.util.ArrayList<>();
        for (int i = 0; i < path.getSteps().size(); i++) {
            AMapNaviStep s = path.getSteps().get(i);
            acc += s.getLength();
            if (acc >= done && n.curStepRetainDistance == 0 && done < path.getAllLength()) {
                n.curStep = i;
                n.curPoint = 0;
                n.curStepRetainDistance = Math.round(acc - done);
            }
            if (s.isArriveWayPoint() && acc > done) {
                int d = Math.round(acc - done);
                via.add(new AMapNaviToViaInfo(d, Math.round(d / AMapNaviPath.AVERAGE_SPEED), via.size()));
            }
        }
        n.toViaInfo = via.toArray(new AMapNaviToViaInfo[0]);
        return n;
    }
}
