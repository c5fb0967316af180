// Stand-in for the AMap navigation model AMapLaneInfo (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
