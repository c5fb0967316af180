// Stand-in for the fluid AFM markdown TitleStyle: the values set, for the markdown renderer.
package com.fluid.afm.styles;

public class TitleStyle {
    public int sizeType;
    public float paragraphSpacing;
    public float fontSize;

    public static TitleStyle create(float fontSize) {
        TitleStyle s = new TitleStyle();
        s.fontSize = fontSize;
        return s;
    }

    public TitleStyle sizeType(int v) { sizeType = v; return this; }
    public TitleStyle paragraphSpacing(float v) { paragraphSpacing = v; return this; }
}
