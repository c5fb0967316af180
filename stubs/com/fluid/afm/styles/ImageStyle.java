// Stand-in for the fluid AFM markdown ImageStyle: the values set, for the markdown renderer.
package com.fluid.afm.styles;

public class ImageStyle {
    public enum FailureImageScaleType { CENTER, FIT_CENTER, CENTER_CROP }

    public int borderWidth;
    public int borderColor;
    public int cornerRadius;
    public int longImageHeight;
    public FailureImageScaleType failureImageScaleType;
    public android.graphics.drawable.Drawable failureImage;

    public static ImageStyle create() { return new ImageStyle(); }

    public ImageStyle borderWidth(int v) { borderWidth = v; return this; }
    public ImageStyle borderColor(int v) { borderColor = v; return this; }
    public ImageStyle cornerRadius(int v) { cornerRadius = v; return this; }
    public ImageStyle longImageHeight(int v) { longImageHeight = v; return this; }
    public ImageStyle failureImageScaleType(FailureImageScaleType v) { failureImageScaleType = v; return this; }
    public ImageStyle failureImage(android.graphics.drawable.Drawable v) { failureImage = v; return this; }
}
