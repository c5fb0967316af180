// Stand-in for the fluid AFM markdown ParagraphStyle: the values set, for the markdown renderer.
package com.fluid.afm.styles;

public class ParagraphStyle {
    public float fontSize;
    public int fontColor;
    public int lineHeight;
    public float paragraphSpacing;

    public static ParagraphStyle create() { return new ParagraphStyle(); }

    public ParagraphStyle fontSize(float v) { fontSize = v; return this; }
    public ParagraphStyle fontColor(int v) { fontColor = v; return this; }
    public ParagraphStyle lineHeight(int v) { lineHeight = v; return this; }
    public ParagraphStyle paragraphSpacing(float v) { paragraphSpacing = v; return this; }
}
