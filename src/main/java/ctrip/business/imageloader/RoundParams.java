package ctrip.business.imageloader;

/** Rounded corners of a shown image, with an optional border. */
public class RoundParams {
    /** top-left, top-right, bottom-right, bottom-left radius in pixels. */
    final float[] radii = new float[4];
    final float borderWidth;
    final int borderColor;

    public RoundParams(float radius, float borderWidth, int borderColor) {
        java.util.Arrays.fill(radii, radius);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    public void setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = topLeft;
        radii[1] = topRight;
        radii[2] = bottomRight;
        radii[3] = bottomLeft;
    }
}
