package com.ctrip.ubt.mobile;

public class UBTMobileAgent {
}
