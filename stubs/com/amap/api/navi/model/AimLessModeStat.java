// Stand-in for the AMap navigation model AimLessModeStat (only passed to listener callbacks).
package com.amap.api.navi.model;

public class AimLessModeStat {
}
