// Stand-in for the AMap navigation model AimLessModeCongestionInfo (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
