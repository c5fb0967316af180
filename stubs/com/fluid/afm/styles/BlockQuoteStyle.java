// Stand-in for the fluid AFM markdown BlockQuoteStyle: the values set, for the markdown renderer.
package com.fluid.afm.styles;

public class BlockQuoteStyle {
    public int lineColor;
    public int fontColor;
    public float lineWidth;
    public float lineCornerRadius;
    public float lineMargin;

    public static BlockQuoteStyle create() { return new BlockQuoteStyle(); }

    public BlockQuoteStyle lineColor(int v) { lineColor = v; return this; }
    public BlockQuoteStyle fontColor(int v) { fontColor = v; return this; }
    public BlockQuoteStyle lineWidth(float v) { lineWidth = v; return this; }
    public BlockQuoteStyle lineCornerRadius(float v) { lineCornerRadius = v; return this; }
    public BlockQuoteStyle lineMargin(float v) { lineMargin = v; return this; }
}
