// Stand-in for the fluid AFM markdown FootnoteStyle: the values set, for the markdown renderer.
package com.fluid.afm.styles;

public class FootnoteStyle {
    public boolean bold;
    public float size;
    public float fontSize;
    public int fontColor;
    public int backgroundColor;

    public static FootnoteStyle create(int fontColor, int backgroundColor) {
        FootnoteStyle s = new FootnoteStyle();
        s.fontColor = fontColor;
        s.backgroundColor = backgroundColor;
        return s;
    }

    public FootnoteStyle isBold(boolean v) { bold = v; return this; }
    public FootnoteStyle size(float v) { size = v; return this; }
    public FootnoteStyle fontSize(float v) { fontSize = v; return this; }
}
