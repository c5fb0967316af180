// Stand-in for the AMap navigation model AMapNaviInfo (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
