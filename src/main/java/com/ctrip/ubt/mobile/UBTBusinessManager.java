package com.ctrip.ubt.mobile;

public class UBTBusinessManager {
}
