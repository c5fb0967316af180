package android.common.lib.imageloader;

import android.common.lib.imageloader.core.BitmapLoaderListener;
import android.common.lib.imageloader.core.DisplayImageOptions;
import android.common.lib.imageloader.core.ImageLoaderOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from http(s) URLs or local paths off the main thread, keeps them in a memory cache
 * and (for URLs) a disk cache under the app cache dir, and shows them in ImageViews.
 */
public class ImageLoaderManager {
    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService pool = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Set by init to the application context. Until then getDiskCacheFile returns null, and decode
     * downloads into a new temp file on every miss.
     */
    private Context context;
    private ImageLoaderOptions options;

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx, ImageLoaderOptions opts) {
        context = ctx.getApplicationContext();
        options = opts;
    }

    /** Disk cache file of a URL (may not exist yet). */
    public File getDiskCacheFile(String url) {
        if (context == null || url == null) return null;
        // The file name is the URL's hashCode in hex: a hashCode of 255 gives ff, and a negative
        // one gives eight digits, such as ffffffff for -1.
        return new File(new File(context.getCacheDir(), "images"), Integer.toHexString(url.hashCode()));
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions opts) {
        display(uri, view, opts, null);
    }

    public void loadBitmap(String uri, BitmapLoaderListener listener) {
        display(uri, null, null, listener);
    }

    public void display(String uri, ImageView view, DisplayImageOptions opts, BitmapLoaderListener listener) {
        DisplayImageOptions o = opts != null ? opts : new DisplayImageOptions.Builder().build();
        // The tag is set before any early return, so even an empty URI or a cache hit replaces a
        // pending load's claim on this view.
        if (view != null) view.setTag(uri);
        if (uri == null || uri.isEmpty()) {
            if (view != null && o.emptyRes != 0) view.setImageResource(o.emptyRes);
            // An empty or null URI fails at once, without onLoadingStarted and without queuing a
            // load.
            if (listener != null) listener.onLoadingFailed(uri, view, new IllegalArgumentException("empty uri"));
            return;
        }
        if (listener != null) listener.onLoadingStarted(uri, view);
        Bitmap cached = memory.get(uri);
        // A cache hit is shown synchronously on the calling thread.
        if (cached != null) {
            show(uri, view, o, listener, cached);
            return;
        }
        if (view != null && o.loadingRes != 0) view.setImageResource(o.loadingRes);
        pool.execute(() -> {
            Bitmap b = null;
            Throwable error = null;
            try {
                b = decode(uri, o);
            } catch (Throwable t) {
                error = t;
            }
            final Bitmap bitmap = b;
            // A null bitmap with no exception means BitmapFactory could not decode the data, and
            // it is reported as an IllegalStateException.
            final Throwable fail = error != null ? error : new IllegalStateException("cannot decode " + uri);
            main.post(() -> {
                if (bitmap == null) {
                    // The fail placeholder is drawn only if the view still wants this URI, but the
                    // listener hears of the failure either way.
                    if (view != null && uri.equals(view.getTag()) && o.failRes != 0) view.setImageResource(o.failRes);
                    if (listener != null) listener.onLoadingFailed(uri, view, fail);
                } else {
                    // With cacheInMemory off the bitmap is not stored, yet the lookup in display
                    // still reads the cache.
                    if (o.cacheInMemory) memory.put(uri, bitmap);
                    show(uri, view, o, listener, bitmap);
                }
            });
        });
    }

    private void show(String uri, ImageView view, DisplayImageOptions o, BitmapLoaderListener listener, Bitmap b) {
        if (view != null && uri.equals(view.getTag())) {
            if (o.scaleType != null) view.setScaleType(o.scaleType);
            // circle takes precedence over roundParams when both are set.
            if (o.circle || o.roundParams != null) {
                RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(view.getResources(), b);
                if (o.circle) d.setCircular(true);
                else d.setCornerRadius(o.roundParams.radius);
                view.setImageDrawable(d);
            } else {
                view.setImageBitmap(b);
            }
        }
        if (listener != null) listener.onLoadingComplete(uri, view, b);
    }

    private Bitmap decode(String uri, DisplayImageOptions o) throws Exception {
        String path = uri.startsWith("file://") ? uri.substring(7) : uri;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            File f = getDiskCacheFile(uri);
            // An existing cache file is reused as it is; only a missing one triggers a download.
            if (f == null || !f.exists()) {
                File target = f != null ? f : File.createTempFile("img", null);
                target.getParentFile().mkdirs();
                HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                } catch (Exception e) {
                    // A failed download deletes its file, so a later call retries instead of
                    // decoding a truncated file.
                    target.delete();
                    throw e;
                } finally {
                    c.disconnect();
                }
                f = target;
            }
            path = f.getAbsolutePath();
        }
        BitmapFactory.Options bo = new BitmapFactory.Options();
        bo.inPreferredConfig = o.bitmapConfig;
        if (o.resize != null && o.resize.width > 0 && o.resize.height > 0) {
            bo.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bo);
            int sample = 1;
            while (bo.outWidth / (sample * 2) >= o.resize.width && bo.outHeight / (sample * 2) >= o.resize.height) sample *= 2;
            bo.inSampleSize = sample;
            bo.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, bo);
    }
}
