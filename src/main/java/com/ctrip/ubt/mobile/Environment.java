package com.ctrip.ubt.mobile;

public enum Environment {
}
