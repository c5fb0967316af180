package ctrip.business.imageloader.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Progress of an image shown in a view, ending with the drawable set on it. */
public interface DrawableLoadListener {
    void onLoadingStarted(String url, ImageView view);

    void onLoadingFailed(String url, ImageView view, Throwable error);

    void onLoadingComplete(String url, ImageView view, Drawable drawable);
}
