/*
 * Keeps the chart's outer rectangle and its padding, and derives from them the plot rectangle that
 * subclasses draw into.
 */
package com.preference.driver.git.chartview.renderer;

import android.graphics.Canvas;

/** Something a ChartView draws, inside the range it is given. */
public abstract class Renderer {
    protected float left;
    protected float top;
    protected float right;
    protected float bottom;
    protected float paddingLeft;
    protected float paddingTop;
    protected float paddingRight;
    protected float paddingBottom;

    /**
     * The range always starts at the origin, and padding is kept separately, so the plot is the
     * range shrunk by the padding; e.g. a width of 400 with left and right padding of 50 gives a
     * plot from 50 to 350.
     */
    public void setChartRange(float width, float height) {
        left = 0;
        top = 0;
        right = width;
        bottom = height;
    }

    public void setPadding(float l, float t, float r, float b) {
        paddingLeft = l;
        paddingTop = t;
        paddingRight = r;
        paddingBottom = b;
    }

    protected float plotLeft() {
        return left + paddingLeft;
    }

    protected float plotTop() {
        return top + paddingTop;
    }

    protected float plotRight() {
        return right - paddingRight;
    }

    protected float plotBottom() {
        return bottom - paddingBottom;
    }

    public abstract boolean render(Canvas canvas) throws Exception;
}
