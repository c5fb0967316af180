/*
 * Splits the overlay's drawing into steps that the caller runs in order, and adds a one-second
 * reveal of the line. On a redraw, prepare must come first: it cancels a running reveal and
 * removes the old line and markers. startAnimation does nothing until drawRoute has created the
 * polyline.
 */
package com.preference.driver.ui.activity.line;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

/**
 * 分步画驾车路线: prepare 清掉上次画的, drawRoute 画路线, drawMarkers 标起终点和途经点, zoomToFit 镜头移到整条路线,
 * startAnimation 让路线从起点往终点逐段画出.
 */
public class RouteDrawer extends DriveRouteOverlay {
    private static final long ANIMATION_DURATION = 1000;

    private ValueAnimator animator;

    public RouteDrawer(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint target,
                       List<LatLonPoint> passedBy) {
        super(context, aMap, path, start, target, passedBy);
    }

    public void prepare() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        removeFromMap();
    }

    public void drawRoute() {
        drawPolyline();
    }

    public void drawMarkers() {
        drawNodeMarkers();
    }

    public void zoomToFit() {
        zoomToSpan();
    }

    /** 已画出的路线从起点开始逐段显示, 结束时为整条路线 */
    public void startAnimation() {
        if (polyline == null || routePoints.size() < 2) {
            return;
        }
        final int total = routePoints.size();
        // Starts at 2 because a polyline needs two points. For example, 6 route points animate
        // counts 2 through 6 over a linear second, and each frame shows the first count points.
        animator = ValueAnimator.ofInt(2, total);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Checked on every frame because removeFromMap can drop the line while the
                // animator still runs.
                if (polyline != null) {
                    int count = (Integer) animation.getAnimatedValue();
                    // A copy of the sublist is passed, so the polyline does not hold a view onto
                    // routePoints.
                    polyline.setPoints(new ArrayList<LatLng>(routePoints.subList(0, count)));
                }
            }
        });
        animator.start();
    }
}
