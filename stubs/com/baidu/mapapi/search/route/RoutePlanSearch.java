// Stand-in for the Baidu route planner. No road network: a route is the straight line between the
// two nodes with its haversine length, answered on the main looper to the listener set.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.Collections;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    public static RoutePlanSearch newInstance() { return new RoutePlanSearch(); }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) { listener = l; }

    /**
     * The option's driving and traffic policies are never read, so every policy gives the same
     * straight line, whereas the Baidu route service plans by them.
     */
    public boolean drivingSearch(DrivingRoutePlanOption o) {
        if (destroyed || o == null) return false;
        final OnGetRoutePlanResultListener l = listener;
        DrivingRouteResult r = new DrivingRouteResult();
        if (valid(o.from, o.to)) r.lines = Collections.singletonList(new DrivingRouteLine(o.from, o.to));
        else r.error = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
        handler.post(() -> { if (l != null && !destroyed) l.onGetDrivingRouteResult(r); });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption o) {
        if (destroyed || o == null) return false;
        final OnGetRoutePlanResultListener l = listener;
        WalkingRouteResult r = new WalkingRouteResult();
        if (valid(o.from, o.to)) r.lines = Collections.singletonList(new WalkingRouteLine(o.from, o.to));
        else r.error = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
        handler.post(() -> { if (l != null && !destroyed) l.onGetWalkingRouteResult(r); });
        return true;
    }

    private static boolean valid(PlanNode a, PlanNode b) {
        return a != null && b != null && a.location != null && b.location != null;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
