package com.ctrip.implus.kit.location;

/**
 * Settings of a Baidu map page, applied by CtripBaiduMapBaseActivity once the map view is set up:
 * which gestures and controls are on, the zoom level and the point to centre on.
 */
public class CtripBaiduMapParamModel {
    public boolean mNeedZoomGestures = true;
    public boolean mNeedScrollGestures = true;
    public boolean mNeedCompass = true;
    public boolean mNeedOverlookGestures = true;
    public boolean mNeedRotateGestures = true;
    public boolean mNeedMapPoi = true;
    public boolean mShowScale = true;
    public boolean mShowZoomControls = false;
    public boolean mNeedBuildings = true;
    public float mZoom = 16;
    public double mTargetLatitude;
    public double mTargetLongitude;
}
