// Stand-in for the fluid AFM markdown CodeStyle: the values set, for the markdown renderer.
package com.fluid.afm.styles;

public class CodeStyle {
    public int inlineFontColor;
    public float inlineFontSize;
    public int inlineCodeBackgroundColor;
    public int inlineCodeBackgroundRadius;
    public float inlinePaddingHorizontal;
    public float inlinePaddingVertical;
    public int codeFontColor;
    public float codeFontSize;
    public int titleFontColor;
    public float titleFontSize;
    public int borderColor;
    public float borderWidth;
    public boolean lightIcon;
    public boolean drawBorder;
    public android.graphics.Typeface codeTypeface;

    public static CodeStyle create() { return new CodeStyle(); }

    public CodeStyle inlineFontColor(int v) { inlineFontColor = v; return this; }
    public CodeStyle inlineFontSize(float v) { inlineFontSize = v; return this; }
    public CodeStyle inlineCodeBackgroundColor(int v) { inlineCodeBackgroundColor = v; return this; }
    public CodeStyle inlineCodeBackgroundRadius(int v) { inlineCodeBackgroundRadius = v; return this; }
    public CodeStyle inlinePaddingHorizontal(float v) { inlinePaddingHorizontal = v; return this; }
    public CodeStyle inlinePaddingVertical(float v) { inlinePaddingVertical = v; return this; }
    public CodeStyle codeFontColor(int v) { codeFontColor = v; return this; }
    public CodeStyle codeFontSize(float v) { codeFontSize = v; return this; }
    public CodeStyle titleFontColor(int v) { titleFontColor = v; return this; }
    public CodeStyle titleFontSize(float v) { titleFontSize = v; return this; }
    public CodeStyle borderColor(int v) { borderColor = v; return this; }
    public CodeStyle borderWidth(float v) { borderWidth = v; return this; }
    public CodeStyle lightIcon(boolean v) { lightIcon = v; return this; }
    public CodeStyle drawBorder(boolean v) { drawBorder = v; return this; }
    public CodeStyle codeTypeface(android.graphics.Typeface v) { codeTypeface = v; return this; }
}
