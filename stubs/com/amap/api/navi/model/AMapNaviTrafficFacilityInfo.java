// Stand-in for the AMap navigation model AMapNaviTrafficFacilityInfo (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
