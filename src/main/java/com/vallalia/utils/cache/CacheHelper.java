package com.vallalia.utils.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where cached files live, and building an image fetcher with its cache. */
public final class CacheHelper {

    private CacheHelper() {
    }

    /** The app's external cache dir when storage is mounted, else its internal one, plus name. */
    public static File getDiskCacheDir(Context context, String name) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, name);
    }

    public static ImageFetcher createImageFetcher(Context context, ImageCache.ImageCacheParams params, int width,
            int height, int placeholder) {
        ImageFetcher fetcher = new ImageFetcher(context, width, height);
        fetcher.setImageCache(new ImageCache(params));
        fetcher.setLoadingImage(placeholder);
        return fetcher;
    }
}
