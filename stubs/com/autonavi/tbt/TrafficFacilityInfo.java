// Stand-in for the AMap (autonavi) navigation engine type TrafficFacilityInfo (only passed to listener callbacks).
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
