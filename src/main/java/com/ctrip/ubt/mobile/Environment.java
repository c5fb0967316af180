package com.ctrip.ubt.mobile;

/** UBT upload environment. */
public enum Environment {
    PRD
}
