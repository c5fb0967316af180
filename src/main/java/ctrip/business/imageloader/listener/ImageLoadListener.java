package ctrip.business.imageloader.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Progress of a bitmap load; view is null for loads without a target view. */
public interface ImageLoadListener {
    void onLoadingStarted(String url, ImageView view);

    void onLoadingFailed(String url, ImageView view, Throwable error);

    void onLoadingComplete(String url, ImageView view, Bitmap bitmap);
}
