// Stand-in for the fluid AFM markdown TableStyle: the values set, for the markdown renderer.
package com.fluid.afm.styles;

public class TableStyle {
    public int tableBlockRadius;
    public int headerBackgroundColor;
    public float headerFontSize;
    public int headerFontColor;
    public int bodyBackgroundColor;
    public float bodyFontSize;
    public int bodyFontColor;
    public float cellTopBottomPadding;
    public float cellLeftRightPadding;
    public float maxColumnWidth;
    public boolean showScrollbar;
    public int scrollbarColor;
    public boolean drawBorder;
    public int borderColor;
    public int borderWidth;

    public static TableStyle create() { return new TableStyle(); }

    public TableStyle tableBlockRadius(int v) { tableBlockRadius = v; return this; }
    public TableStyle headerBackgroundColor(int v) { headerBackgroundColor = v; return this; }
    public TableStyle headerFontSize(float v) { headerFontSize = v; return this; }
    public TableStyle headerFontColor(int v) { headerFontColor = v; return this; }
    public TableStyle bodyBackgroundColor(int v) { bodyBackgroundColor = v; return this; }
    public TableStyle bodyFontSize(float v) { bodyFontSize = v; return this; }
    public TableStyle bodyFontColor(int v) { bodyFontColor = v; return this; }
    public TableStyle cellTopBottomPadding(float v) { cellTopBottomPadding = v; return this; }
    public TableStyle cellLeftRightPadding(float v) { cellLeftRightPadding = v; return this; }
    public TableStyle maxColumnWidth(float v) { maxColumnWidth = v; return this; }
    public TableStyle showScrollbar(boolean v) { showScrollbar = v; return this; }
    public TableStyle scrollbarColor(int v) { scrollbarColor = v; return this; }
    public TableStyle drawBorder(boolean v) { drawBorder = v; return this; }
    public TableStyle borderColor(int v) { borderColor = v; return this; }
    public TableStyle borderWidth(int v) { borderWidth = v; return this; }
}
