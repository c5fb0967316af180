/*
 * Callbacks of one image load: it reports started, then failed or complete, except for an empty
 * URI, which reports only failed.
 */
package android.common.lib.imageloader.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Progress of one image load. */
public interface BitmapLoaderListener {
    void onLoadingStarted(String imageUri, ImageView view);

    void onLoadingFailed(String imageUri, ImageView view, Throwable failReason);

    void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage);
}
