package ctrip.business.imageloader;

/** Target size a loaded image is scaled down to (pixels). */
public class ImageResizeOptions {
    public final int width;
    public final int height;

    public ImageResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
