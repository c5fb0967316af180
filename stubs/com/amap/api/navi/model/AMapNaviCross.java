// Stand-in for the AMap navigation model AMapNaviCross (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AMapNaviCross {
}
