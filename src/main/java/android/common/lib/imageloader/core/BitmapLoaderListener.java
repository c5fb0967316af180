package android.common.lib.imageloader.core;

public interface BitmapLoaderListener {
}
