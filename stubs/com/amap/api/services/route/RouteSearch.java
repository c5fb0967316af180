// Stand-in for the AMap route search. No road network here: a drive route is the straight legs
// from the start through the passed-by points to the target, with their haversine length, and
// is answered on the main looper to the listener set.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);
        void onDriveRouteSearched(DriveRouteResult result, int errorCode);
        void onWalkRouteSearched(WalkRouteResult result, int errorCode);
        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() { return from; }
        public LatLonPoint getTo() { return to; }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedBy;

        /**
         * The avoid polygons and avoid road are dropped in this stub, unlike AMap, which routes
         * around them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedBy = passedByPoints;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
        public int getMode() { return mode; }
        public List<LatLonPoint> getPassedByPoints() { return passedBy; }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener l) { listener = l; }

    /**
     * The mode is ignored and one straight-line path is returned, unlike AMap, which searches the
     * road network by that mode and may return several paths.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final OnRouteSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (query == null || query.fromAndTo == null || query.fromAndTo.from == null || query.fromAndTo.to == null) {
                l.onDriveRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            List<LatLonPoint> points = new ArrayList<>();
            points.add(query.fromAndTo.from);
            if (query.passedBy != null) points.addAll(query.passedBy);
            points.add(query.fromAndTo.to);
            List<DrivePath> paths = new ArrayList<>();
            paths.add(new DrivePath(points));
            l.onDriveRouteSearched(new DriveRouteResult(query, paths), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
