// Stand-in for the fluid AFM markdown underline style (thickness, colour).
package com.fluid.afm.styles;

public class UnderlineStyle {
    public final float height;
    public final int color;

    private UnderlineStyle(float height, int color) {
        this.height = height;
        this.color = color;
    }

    public static UnderlineStyle create(float height, int color) { return new UnderlineStyle(height, color); }
}
