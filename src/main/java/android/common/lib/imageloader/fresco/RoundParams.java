package android.common.lib.imageloader.fresco;

/** Corner radius (px), border width (px) and border colour of a displayed image. */
public class RoundParams {
    public final float radius;
    public final float borderWidth;
    public final int borderColor;

    public RoundParams(float radius, float borderWidth, int borderColor) {
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }
}
