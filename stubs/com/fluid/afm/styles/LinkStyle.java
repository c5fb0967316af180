// Stand-in for the fluid AFM markdown LinkStyle: the values set, for the markdown renderer.
package com.fluid.afm.styles;

public class LinkStyle {
    public boolean underline;
    public int fontColor;

    public static LinkStyle create() { return new LinkStyle(); }

    public LinkStyle underline(boolean v) { underline = v; return this; }
    public LinkStyle fontColor(int v) { fontColor = v; return this; }
}
