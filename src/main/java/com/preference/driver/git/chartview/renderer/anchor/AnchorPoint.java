/*
 * Holds the settings for one text bubble pinned to a chart point. The series and child indices are
 * fixed at construction, while the style, label, colours and text size can change later. With no
 * setter calls, a bubble shows an empty label in white on black at size 24.
 */
package com.preference.driver.git.chartview.renderer.anchor;

import android.graphics.Color;

import com.preference.driver.git.chartview.renderer.XEnum;

/** A bubble with text drawn over one point of a data set. */
public class AnchorPoint {
    /**
     * Final together with dataChildID, so pointing a bubble at another point needs a new instance.
     */
    private final int dataSeriesID;
    private final int dataChildID;
    private XEnum.AnchorStyle anchorStyle;
    private String anchor = "";
    private int bgColor = Color.BLACK;
    private int textColor = Color.WHITE;
    private float textSize = 24;

    /**
     * anchorStyle is stored as given, without a null check.
     */
    public AnchorPoint(int dataSeriesID, int dataChildID, XEnum.AnchorStyle anchorStyle) {
        this.dataSeriesID = dataSeriesID;
        this.dataChildID = dataChildID;
        this.anchorStyle = anchorStyle;
    }

    public int getDataSeriesID() {
        return dataSeriesID;
    }

    public int getDataChildID() {
        return dataChildID;
    }

    public XEnum.AnchorStyle getAnchorStyle() {
        return anchorStyle;
    }

    public void setAnchorStyle(XEnum.AnchorStyle anchorStyle) {
        this.anchorStyle = anchorStyle;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
