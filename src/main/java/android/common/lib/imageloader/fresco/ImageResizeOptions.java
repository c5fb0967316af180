package android.common.lib.imageloader.fresco;

public class ImageResizeOptions {
}
