package ctrip.android.basebusiness;

import android.graphics.Bitmap;

/** The image loading the app plugs into the base UI components. */
public interface BaseImageLoader {
    void loadBitmap(String url, BaseImageLoaderProxy.ImageLoadListener listener);

    Bitmap loadBitmapSync(String url);
}
