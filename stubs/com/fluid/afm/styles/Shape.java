// Stand-in for the fluid AFM markdown bullet shape (colour, type, size).
package com.fluid.afm.styles;

public class Shape {
    public int color, type;
    public float size;

    public Shape setColor(int c) { color = c; return this; }
    public Shape setType(int t) { type = t; return this; }
    public Shape setSize(float s) { size = s; return this; }
}
