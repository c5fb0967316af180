// Stand-in for the AMap navigation model AMapNaviStaticInfo (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AMapNaviStaticInfo {
}
