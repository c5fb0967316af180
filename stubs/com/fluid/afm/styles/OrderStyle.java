// Stand-in for the fluid AFM markdown OrderStyle: the values set, for the markdown renderer.
package com.fluid.afm.styles;

public class OrderStyle {
    public float leading;
    public boolean bold;
    public float leadingSpacing;

    public static OrderStyle create() { return new OrderStyle(); }

    public OrderStyle leading(float v) { leading = v; return this; }
    public OrderStyle isBold(boolean v) { bold = v; return this; }
    public OrderStyle leadingSpacing(float v) { leadingSpacing = v; return this; }
}
