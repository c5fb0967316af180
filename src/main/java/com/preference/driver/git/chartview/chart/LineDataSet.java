/*
 * Holds the settings of one series for ChartEngine. The values, line colour and area colour are
 * fixed at construction, while the dot style and the optional area gradient can be changed
 * afterwards. Both gradient colours start as the area colour, so turning the gradient on without
 * setting them fills with that single colour.
 */
package com.preference.driver.git.chartview.chart;

import android.graphics.Paint;

import com.preference.driver.git.chartview.renderer.XEnum;

import java.util.List;

/** One line of a line chart: its values, colours, dot style and the fill below it. */
public class LineDataSet {

    /** Where a point's label sits. */
    public static class LabelOptions {
        private float offsetY;

        public float getOffsetY() {
            return offsetY;
        }

        public void setOffsetY(float offsetY) {
            this.offsetY = offsetY;
        }
    }

    private final String key;
    private final List<Double> linePoint;
    private final int lineColor;
    private final int areaColor;
    private final Paint dotLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LabelOptions labelOptions = new LabelOptions();
    /**
     * Filled dots by default; ChartEngine skips dots for HIDE and adds a white centre for RING.
     */
    private XEnum.DotStyle dotStyle = XEnum.DotStyle.DOT;
    /**
     * Off by default, and ChartEngine then fills the area with areaColor.
     */
    private boolean applayGradient;
    /**
     * Vertical by default, which makes ChartEngine run the gradient from the plot top to the plot
     * bottom.
     */
    private XEnum.Direction gradientDirection = XEnum.Direction.VERTICAL;
    private int areaBeginColor;
    private int areaEndColor;

    public LineDataSet(String key, List<Double> linePoint, int lineColor, int areaColor) {
        this.key = key;
        // Kept as given; ChartEngine treats a null or empty list as nothing to draw and a null
        // entry as the axis minimum.
        this.linePoint = linePoint;
        this.lineColor = lineColor;
        this.areaColor = areaColor;
        this.areaBeginColor = areaColor;
        this.areaEndColor = areaColor;
    }

    public String getKey() {
        return key;
    }

    public List<Double> getLinePoint() {
        return linePoint;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getAreaColor() {
        return areaColor;
    }

    public Paint getDotLabelPaint() {
        return dotLabelPaint;
    }

    public LabelOptions getLabelOptions() {
        return labelOptions;
    }

    public XEnum.DotStyle getDotStyle() {
        return dotStyle;
    }

    public void setDotStyle(XEnum.DotStyle dotStyle) {
        this.dotStyle = dotStyle;
    }

    public boolean isApplayGradient() {
        return applayGradient;
    }

    public void setApplayGradient(boolean applayGradient) {
        this.applayGradient = applayGradient;
    }

    public XEnum.Direction getGradientDirection() {
        return gradientDirection;
    }

    public void setGradientDirection(XEnum.Direction gradientDirection) {
        this.gradientDirection = gradientDirection;
    }

    public int getAreaBeginColor() {
        return areaBeginColor;
    }

    public void setAreaBeginColor(int areaBeginColor) {
        this.areaBeginColor = areaBeginColor;
    }

    public int getAreaEndColor() {
        return areaEndColor;
    }

    public void setAreaEndColor(int areaEndColor) {
        this.areaEndColor = areaEndColor;
    }
}
