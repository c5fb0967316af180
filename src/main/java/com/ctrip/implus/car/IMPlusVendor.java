package com.ctrip.implus.car;

public class IMPlusVendor {
}
