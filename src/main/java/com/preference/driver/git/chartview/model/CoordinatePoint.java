package com.preference.driver.git.chartview.model;

/**
 * 平面坐标点 (x 横坐标/经度, y 纵坐标/纬度).
 */
public class CoordinatePoint {
    public double x;
    public double y;
}
