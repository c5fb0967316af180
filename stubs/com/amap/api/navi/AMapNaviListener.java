// Stand-in for the AMap navigation engine listener. Callbacks of several SDK versions are kept,
// each with an empty default, so a listener overrides only what it handles.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

/**
 * Unlike the SDK's interface, whose callbacks are abstract, every callback here has an empty
 * default. A listener that builds against this stub may still have to implement the remaining
 * callbacks to build against the SDK.
 */
public interface AMapNaviListener {
    default void onInitNaviSuccess() { }
    default void onInitNaviFailure() { }
    default void onCalculateRouteSuccess() { }
    default void onCalculateRouteSuccess(int[] routeIds) { }
    default void onCalculateRouteSuccess(AMapCalcRouteResult result) { }
    default void onCalculateMultipleRoutesSuccess(int[] routeIds) { }
    default void onCalculateRouteFailure(int errorCode) { }
    default void onReCalculateRouteForYaw() { }
    default void onReCalculateRouteForTrafficJam() { }
    default void onStartNavi(int type) { }
    default void onTrafficStatusUpdate() { }
    default void onLocationChange(AMapNaviLocation location) { }
    default void onGetNavigationText(int type, String text) { }
    default void onGetNavigationText(String text) { }
    default void onEndEmulatorNavi() { }
    default void onArriveDestination() { }
    default void onArriveDestination(NaviStaticInfo info) { }
    default void onArriveDestination(AMapNaviStaticInfo info) { }
    default void onArrivedWayPoint(int wayId) { }
    default void onGpsOpenStatus(boolean enabled) { }
    default void onNaviInfoUpdated(AMapNaviInfo info) { }
    default void onNaviInfoUpdate(NaviInfo info) { }
    default void onNaviRouteNotify(AMapNaviRouteNotifyData data) { }
    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) { }
    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) { }
    default void OnUpdateTrafficFacility(TrafficFacilityInfo info) { }
    default void showCross(AMapNaviCross cross) { }
    default void hideCross() { }
    default void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] background, byte[] recommended) { }
    default void hideLaneInfo() { }
    default void notifyParallelRoad(int type) { }
    default void updateAimlessModeStatistics(AimLessModeStat stat) { }
    default void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) { }
}
