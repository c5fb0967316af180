package android.common.lib.imageloader;

public class ImageLoaderManager {
}
