package com.preference.driver.git.chartview.common;

/** Turns an axis value (as text) into the label drawn for it. */
public interface LabelFormatter {
    String textFormatter(String value);
}
