// Stand-in for the AMap navigation page callback.
package com.amap.api.navi;

import android.view.View;

import com.amap.api.navi.model.AMapNaviLocation;

public interface INaviInfoCallback {
    void onInitNaviFailure();
    void onGetNavigationText(String text);
    void onLocationChange(AMapNaviLocation location);
    void onArriveDestination(boolean isEmulator);
    void onStartNavi(int type);
    void onCalculateRouteSuccess(int[] routeIds);
    void onCalculateRouteFailure(int errorCode);
    void onStopSpeaking();
    void onReCalculateRoute(int type);
    void onExitPage(int type);
    void onStrategyChanged(int strategy);
    void onArrivedWayPoint(int index);
    void onMapTypeChanged(int type);
    void onNaviDirectionChanged(int type);
    void onDayAndNightModeChanged(int type);
    void onBroadcastModeChanged(int mode);
    void onScaleAutoChanged(boolean auto);
    /** Custom views the navigation page shows (bottom bar, middle, whole navi view); null keeps the default. */
    default View getCustomNaviBottomView() { return null; }
    default View getCustomMiddleView() { return null; }
    default View getCustomNaviView() { return null; }
}
