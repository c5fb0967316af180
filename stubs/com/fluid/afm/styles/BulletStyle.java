// Stand-in for the fluid AFM markdown BulletStyle: the values set, for the markdown renderer.
package com.fluid.afm.styles;

public class BulletStyle {
    public float leading;
    public float leadingSpacing;
    public Shape shape;

    public static BulletStyle create() { return new BulletStyle(); }

    public BulletStyle leading(float v) { leading = v; return this; }
    public BulletStyle leadingSpacing(float v) { leadingSpacing = v; return this; }
    public BulletStyle setShape(Shape v) { shape = v; return this; }
}
