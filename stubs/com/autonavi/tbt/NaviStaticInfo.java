// Stand-in for the AMap (autonavi) navigation engine type NaviStaticInfo (only passed to listener callbacks).
package com.autonavi.tbt;

public class NaviStaticInfo {
}
