package com.ctrip.implus.kit.location;

/** Map engine of the location pages: Baidu at home, Google abroad. */
public enum MapType {
    Baidu,
    Google
}
