// Stand-in for the AMap navigation page travel modes.
package com.amap.api.navi;

public enum AmapNaviType { DRIVER, WALK, RIDE, MOTORCYCLE }
