package com.ctrip.implus.lib.logtrace;

public enum UBTModeType {
}
