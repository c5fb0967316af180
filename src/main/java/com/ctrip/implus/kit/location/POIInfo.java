package com.ctrip.implus.kit.location;

public class POIInfo {
}
