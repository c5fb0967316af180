/*
 * Groups the enums that choose how chart points are marked, laid out and anchored.
 */
package com.preference.driver.git.chartview.renderer;

/** Chart drawing choices. */
public final class XEnum {
    private XEnum() {
    }

    public enum DotStyle { DOT, RING, HIDE }

    public enum Direction { VERTICAL, HORIZONTAL }

    public enum AnchorStyle { CIRCLE, CAPROUNDRECT }
}
