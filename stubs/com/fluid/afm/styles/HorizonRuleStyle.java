// Stand-in for the fluid AFM markdown horizontal rule style (height, colour, margins).
package com.fluid.afm.styles;

public class HorizonRuleStyle {
    public final int height, color;
    public final float marginTop, marginBottom;

    private HorizonRuleStyle(int height, int color, float marginTop, float marginBottom) {
        this.height = height;
        this.color = color;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
    }

    public static HorizonRuleStyle create(int height, int color, float marginTop, float marginBottom) {
        return new HorizonRuleStyle(height, color, marginTop, marginBottom);
    }
}
