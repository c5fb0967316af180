/*
 * Keeps one shared proxy that forwards image loads to the BaseImageLoader installed through init.
 * Until then, asynchronous loads report failure to the listener and synchronous loads return null.
 */
package ctrip.android.basebusiness;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Hands the base UI's image loads to the loader the app installed with {@link #init}. */
public class BaseImageLoaderProxy {
    private static final BaseImageLoaderProxy INSTANCE = new BaseImageLoaderProxy();
    /**
     * Null until init; calling init again replaces the loader, and init(null) brings back the
     * not-installed behaviour.
     */
    private BaseImageLoader loader;

    public interface ImageLoadListener {
        void onLoadingStarted(String uri, ImageView view);

        void onLoadingFailed(String uri, ImageView view, Throwable error);

        void onLoadingComplete(String uri, ImageView view, Bitmap bitmap);
    }

    public static BaseImageLoaderProxy getInstance() {
        return INSTANCE;
    }

    public void init(BaseImageLoader imageLoader) {
        this.loader = imageLoader;
    }

    public void loadBitmap(String url, ImageLoadListener listener) {
        if (loader != null) {
            loader.loadBitmap(url, listener);
        } else if (listener != null) {
            // The failure carries a null view because no load was started; a null listener is told
            // nothing.
            listener.onLoadingFailed(url, null, new IllegalStateException("no image loader installed"));
        }
    }

    public Bitmap loadBitmapSync(String url) {
        return loader == null ? null : loader.loadBitmapSync(url);
    }
}
