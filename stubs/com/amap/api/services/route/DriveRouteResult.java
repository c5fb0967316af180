// Stand-in for the AMap drive route search result.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import java.util.List;

public class DriveRouteResult {
    private final RouteSearch.DriveRouteQuery query;
    private final List<DrivePath> paths;

    DriveRouteResult(RouteSearch.DriveRouteQuery query, List<DrivePath> paths) {
        this.query = query;
        this.paths = paths;
    }

    public List<DrivePath> getPaths() { return paths; }
    public LatLonPoint getStartPos() { return query.getFromAndTo().getFrom(); }
    public LatLonPoint getTargetPos() { return query.getFromAndTo().getTo(); }
    public RouteSearch.DriveRouteQuery getDriveQuery() { return query; }
}
