package com.preference.driver.nav;

/** 导航引擎: 高德, 或没有自有导航 */
public enum NavEngine {
    AMAP,
    NONE
}
