/*
 * loadImage runs on the main thread. On a memory hit it shows the bitmap at once. Otherwise it
 * shows the placeholder, stores the key in the view's tag and queues a task on a shared pool. The
 * task tries the disk, then processBitmap, and caches a fresh result. The result is posted to the
 * main thread and applied only if the view's tag still equals the key, so a later loadImage for
 * the same view makes earlier results stale. Callbacks run Started then Succeeded or Stoped, or
 * only Succeeded on a memory hit.
 */
package com.vallalia.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews off the main thread: memory cache first, then disk, then
 * processBitmap (the subclass's fetch). The view shows the placeholder meanwhile; a view reused
 * for another image in the meantime is left alone.
 */
public abstract class ImageWorker {

    public interface LoadCallback {
        void onImageLoadStarted(Object data);

        void onImageLoadSucceeded(Object data);

        void onImageLoadStoped(Object data);
    }

    /**
     * Shared by all workers: at most three loads run at once, the rest queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Results are posted here so views are touched only on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context mContext;
    private ImageCache imageCache;
    private int placeholder;

    protected ImageWorker(Context context) {
        // Keeps the application context, so a worker holds no Activity.
        mContext = context.getApplicationContext();
    }

    public void setImageCache(ImageCache cache) {
        imageCache = cache;
    }

    public void setLoadingImage(int resId) {
        placeholder = resId;
    }

    /** Fetches and decodes the image of data; null when it cannot. Runs off the main thread. */
    protected abstract Bitmap processBitmap(Object data);

    public void loadImage(Object data, ImageView imageView) {
        loadImage(data, imageView, false, null);
    }

    public void loadImage(Object data, ImageView imageView, boolean autoBindViewSize) {
        loadImage(data, imageView, autoBindViewSize, null);
    }

    /** With autoBindViewSize the view is resized to the loaded image. */
    public void loadImage(final Object data, final ImageView imageView, final boolean autoBindViewSize,
            final LoadCallback callback) {
        if (data == null || imageView == null) {
            return;
        }
        // The string form of data is the key for both caches and the tag, e.g. the URL text.
        final String key = String.valueOf(data);
        Bitmap cached = imageCache == null ? null : imageCache.getBitmapFromMemCache(key);
        if (cached != null) {
            // The tag is set even on a hit, so an earlier pending load for this view sees a
            // different tag and is dropped.
            imageView.setTag(key);
            show(imageView, cached, autoBindViewSize);
            if (callback != null) {
                callback.onImageLoadSucceeded(data);
            }
            return;
        }
        // 0 means no placeholder, so the previous image stays until the load ends.
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        imageView.setTag(key);
        if (callback != null) {
            callback.onImageLoadStarted(data);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The disk read and the fetch run here, on the pool, off the main thread.
                Bitmap b = imageCache == null ? null : imageCache.getBitmapFromDiskCache(key);
                if (b == null) {
                    b = processBitmap(data);
                    if (b != null && imageCache != null) {
                        imageCache.addBitmapToCache(key, b);
                    }
                }
                final Bitmap result = b;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A view reused for another key keeps its image; the stale result was
                        // still cached above for later requests.
                        boolean current = key.equals(imageView.getTag());
                        if (result != null && current) {
                            show(imageView, result, autoBindViewSize);
                        }
                        if (callback != null) {
                            if (result != null && current) {
                                callback.onImageLoadSucceeded(data);
                            } else {
                                // Stoped covers both a failed load and a load superseded by a
                                // newer request.
                                callback.onImageLoadStoped(data);
                            }
                        }
                    }
                });
            }
        });
    }

    private static void show(ImageView view, Bitmap bitmap, boolean autoBindViewSize) {
        view.setImageBitmap(bitmap);
        if (autoBindViewSize) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                // The layout size becomes the bitmap's pixel size, e.g. 400x300 px.
                lp.width = bitmap.getWidth();
                lp.height = bitmap.getHeight();
                view.setLayoutParams(lp);
            }
        }
    }
}
