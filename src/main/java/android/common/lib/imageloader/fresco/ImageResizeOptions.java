package android.common.lib.imageloader.fresco;

/** Size (px) an image is decoded at. */
public class ImageResizeOptions {
    public final int width;
    public final int height;

    public ImageResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
