package com.preference.driver.config;

/**
 * 司机端的运行状态. naviMode: 内置导航的方式, 1 为模拟导航 (EMULATOR), 其他为 GPS 实时导航.
 */
public class DriverStates {

    public static int naviMode = 0;
}
