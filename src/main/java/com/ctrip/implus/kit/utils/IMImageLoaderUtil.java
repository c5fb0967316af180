package com.ctrip.implus.kit.utils;

import android.common.lib.imageloader.ImageLoaderManager;
import android.common.lib.imageloader.core.BitmapLoaderListener;
import android.common.lib.imageloader.core.DisplayImageOptions;
import android.common.lib.imageloader.fresco.RoundParams;
import android.widget.ImageView;

import java.io.File;

/** Image display shortcuts of the IM kit over ImageLoaderManager. */
public class IMImageLoaderUtil {
    private static DisplayImageOptions.Builder base(int defaultRes) {
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes);
    }

    public static void displayImage(String url, ImageView view, int defaultRes) {
        ImageLoaderManager.getInstance().displayImage(url, view, base(defaultRes).build());
    }

    /** Corner radii top-left, top-right, bottom-right, bottom-left; the largest is applied to all corners. */
    public static void displayImage(String url, ImageView view, int tl, int tr, int br, int bl, int defaultRes) {
        int r = Math.max(Math.max(tl, tr), Math.max(br, bl));
        ImageLoaderManager.getInstance().displayImage(url, view, base(defaultRes).setRoundParams(new RoundParams(r, 0, 0)).build());
    }

    /** Circular image (avatars). */
    public static void displayRoundImage(String url, ImageView view, int defaultRes) {
        displayRoundImage(url, view, defaultRes, defaultRes);
    }

    public static void displayRoundImage(String url, ImageView view, int loadingRes, int failRes) {
        ImageLoaderManager.getInstance().displayImage(url, view, new DisplayImageOptions.Builder().showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes).showImageOnFail(failRes).setIsCircle(true).build());
    }

    /** GIF emoji: shown as its first frame. */
    public static void displayGifImage(String url, ImageView view) {
        ImageLoaderManager.getInstance().displayImage(url, view, null);
    }

    public static void loadImage(String url, ImageView view, int defaultRes, BitmapLoaderListener listener) {
        ImageLoaderManager.getInstance().display(url, view, base(defaultRes).build(), listener);
    }

    /** The downloaded file of an image URL, or null if it is not cached. */
    public static File getDiskCache(String url) {
        File f = ImageLoaderManager.getInstance().getDiskCacheFile(url);
        return f != null && f.exists() ? f : null;
    }
}
