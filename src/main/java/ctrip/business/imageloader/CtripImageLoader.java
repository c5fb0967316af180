/*
 * Loads images from http(s) URLs or local files and decodes them, optionally scaled down, into
 * bitmaps kept in a shared memory cache. Network bytes can also be kept in a disk cache under the
 * app cache directory, named by the URL's MD5. displayImage sets placeholders on the view, loads
 * on a pool of four threads and posts the result to the main thread. There, viewUrls decides
 * whether the view still wants that URL. loadBitmap instead reports to its listener from the pool
 * thread, and loadBitmapSync blocks its caller.
 */
package ctrip.business.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.StringUtil;

/** Loads images from http(s) URLs or files, with a memory and a disk cache, and shows them in image views. */
public class CtripImageLoader {
    /**
     * One shared loader, so all callers share the caches and the thread pool.
     */
    private static final CtripImageLoader INSTANCE = new CtripImageLoader();
    /**
     * The budget is an eighth of the heap limit, counted in bitmap bytes: a 256 MB limit gives
     * about 32 MB. The least recently used bitmaps are evicted first.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) { return value.getByteCount(); }
    };
    /**
     * At most four loads run at once; further loads wait in the pool's queue.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Holds the latest URL asked for each view. Weak keys let views that are gone be collected.
     * The synchronized wrapper allows writes from callers and reads on the main thread.
     */
    private final Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public static CtripImageLoader getInstance() { return INSTANCE; }

    /**
     * The key includes the target size, so the same URL scaled to 200x200 is cached as
     * "url#200x200", apart from the full-size "url".
     */
    private static String key(String url, DisplayImageOptions o) {
        ImageResizeOptions r = o == null ? null : o.resizeOptions;
        return r == null ? url : url + "#" + r.width + "x" + r.height;
    }

    public Bitmap getBitmapFromMemoryCache(String url, DisplayImageOptions options) {
        // Looks up the cache regardless of the options' cacheInMemory flag. Returns null for a
        // null URL or a miss.
        return url == null ? null : memory.get(key(url, options));
    }

    public void loadBitmap(String url, ImageLoadListener listener) {
        // These defaults turn both caches on.
        loadBitmap(url, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build(), listener);
    }

    public void loadBitmap(final String url, final DisplayImageOptions options, final ImageLoadListener listener) {
        // Runs on the caller's thread with a null view, since no view is involved. Completion or
        // failure is reported later on a pool thread.
        if (listener != null) listener.onLoadingStarted(url, null);
        pool.execute(() -> {
            try {
                Bitmap b = load(url, options);
                // A null bitmap (empty URL or undecodable bytes) is reported to the listener as a
                // failure, rather than as a completion with null.
                if (b == null) throw new IOException("cannot decode " + url);
                if (listener != null) listener.onLoadingComplete(url, null, b);
            } catch (Throwable t) {
                if (listener != null) listener.onLoadingFailed(url, null, t);
            }
        });
    }

    public void displayImage(String url, ImageView view, DisplayImageOptions options) {
        displayImage(url, view, options, null);
    }

    /** Shows the loading image, then the loaded one (or the fail/empty image) in the view, on the main thread. */
    public void displayImage(final String url, final ImageView view, final DisplayImageOptions options, final DrawableLoadListener listener) {
        if (view == null) return;
        // With no options, the defaults apply, and they leave both caches off.
        final DisplayImageOptions o = options == null ? new DisplayImageOptions.Builder().build() : options;
        if (o.scaleType != null) view.setScaleType(o.scaleType);
        // Recorded before any early return. A load still running for this view's previous URL is
        // then ignored when it finishes.
        viewUrls.put(view, url);
        if (TextUtils.isEmpty(url)) {
            if (o.emptyRes != 0) view.setImageResource(o.emptyRes);
            if (listener != null) listener.onLoadingFailed(url, view, new IllegalArgumentException("empty url"));
            return;
        }
        Bitmap cached = getBitmapFromMemoryCache(url, o);
        if (cached != null) {
            // On a memory hit the image is shown at once, on the calling thread, without a fade.
            show(url, view, o, cached, listener, false);
            return;
        }
        // The loading placeholder is set only while a real fetch is pending.
        if (o.loadingRes != 0) view.setImageResource(o.loadingRes);
        if (listener != null) listener.onLoadingStarted(url, view);
        pool.execute(() -> {
            Bitmap b = null;
            Throwable err = null;
            try {
                b = load(url, o);
            } catch (Throwable t) {
                err = t;
            }
            final Bitmap result = b;
            // A load that neither threw nor decoded still needs an error to hand to the listener.
            final Throwable error = err != null ? err : new IOException("cannot decode " + url);
            main.post(() -> {
                // The view may have been reused for another URL meanwhile.
                if (!url.equals(viewUrls.get(view))) return;
                if (result != null) {
                    show(url, view, o, result, listener, o.fadeDuration > 0);
                } else {
                    if (o.failRes != 0) view.setImageResource(o.failRes);
                    // Each tap retries once. The click listener is removed before reloading, and a
                    // new one is set if that load fails again.
                    if (o.tapToRetry) view.setOnClickListener(v -> {
                        v.setOnClickListener(null);
                        displayImage(url, view, o, listener);
                    });
                    if (listener != null) listener.onLoadingFailed(url, view, error);
                }
            });
        });
    }

    private void show(String url, ImageView view, DisplayImageOptions o, Bitmap bitmap, DrawableLoadListener listener, boolean fade) {
        // Rounding draws a new bitmap on each show. The cached bitmap keeps its plain corners, so
        // it can be reused with other corner settings.
        Drawable d = new BitmapDrawable(view.getResources(), o.roundParams == null ? bitmap : round(bitmap, o.roundParams));
        view.setImageDrawable(d);
        if (fade) {
            // The view starts transparent and fades to opaque over fadeDuration milliseconds. A
            // memory hit passes false and skips this.
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(o.fadeDuration).start();
        }
        if (listener != null) listener.onLoadingComplete(url, view, d);
    }

    private static Bitmap round(Bitmap src, RoundParams p) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The clamp shader fills the path with the source pixels at their own positions.
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float[] r = p.radii;
        Path path = new Path();
        RectF rect = new RectF(0, 0, src.getWidth(), src.getHeight());
        // Each corner radius is given twice, as x and y, in the clockwise order Path expects. For
        // example, radii [8,8,0,0] round only the top corners.
        path.addRoundRect(rect, new float[]{r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3]}, Path.Direction.CW);
        c.drawPath(path, paint);
        if (p.borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(p.borderWidth);
            border.setColor(p.borderColor);
            // The stroke is centred on the path, which runs along the bitmap edge, so only the
            // inner half of the border width shows.
            c.drawPath(path, border);
        }
        return out;
    }

    /** Loads on the calling thread: memory cache, then disk cache, then the network or file. */
    public Bitmap loadBitmapSync(String url, DisplayImageOptions options) {
        try {
            // Returns null for an empty URL, an undecodable image or an I/O error. Other
            // exceptions still reach the caller.
            return load(url, options);
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap load(String url, DisplayImageOptions options) throws IOException {
        if (TextUtils.isEmpty(url)) return null;
        DisplayImageOptions o = options == null ? new DisplayImageOptions.Builder().build() : options;
        String k = key(url, o);
        // The memory cache is read and written only when the options ask for it.
        Bitmap b = o.cacheInMemory ? memory.get(k) : null;
        if (b != null) return b;
        byte[] data = readBytes(url, o);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = o.bitmapConfig;
        // The sample size is the largest power of two that keeps both sides at or above the
        // target. For 1000x800 to 200x200 it goes 2 (500x400), then 4 (250x200), and stops before
        // 8 (125x100), so the image decodes at 250x200.
        if (o.resizeOptions != null && o.resizeOptions.width > 0 && o.resizeOptions.height > 0) {
            // The first pass reads only the image size, without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int sample = 1;
            while (opts.outWidth / (sample * 2) >= o.resizeOptions.width && opts.outHeight / (sample * 2) >= o.resizeOptions.height) sample *= 2;
            opts.inSampleSize = sample;
            opts.inJustDecodeBounds = false;
        }
        b = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (b != null && o.cacheInMemory) memory.put(k, b);
        return b;
    }

    private byte[] readBytes(String url, DisplayImageOptions o) throws IOException {
        if (!url.startsWith("http")) {
            String path = url.startsWith("file://") ? url.substring(7) : url;
            return Files.readAllBytes(new File(path).toPath());
        }
        // The disk cache file is named by the MD5 of the URL alone, so all target sizes of one URL
        // share it.
        File disk = new File(FoundationContextHolder.getContext().getCacheDir(), "ctrip_images/" + StringUtil.getMD5(url.getBytes()));
        // Disk bytes are used only with cacheOnDisk; otherwise each call fetches from the network.
        if (o.cacheOnDisk && disk.exists()) return Files.readAllBytes(disk.toPath());
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The connection must open within 15 s, and then each read may wait up to 30 s.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (o.webpEnable) conn.setRequestProperty("Accept", "image/webp,image/*");
        try (InputStream in = conn.getInputStream()) {
            // Only 2xx codes count, so a 301 or 404 ends in an IOException.
            if (conn.getResponseCode() / 100 != 2) throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
            byte[] data = bos.toByteArray();
            if (o.cacheOnDisk) {
                disk.getParentFile().mkdirs();
                // Bytes go to a temp file in the same directory and are then renamed, so the cache
                // path never holds a partly written image.
                File tmp = File.createTempFile(disk.getName(), ".tmp", disk.getParentFile());
                try (FileOutputStream fos = new FileOutputStream(tmp)) {
                    fos.write(data);
                } catch (IOException e) {
                    tmp.delete();
                    throw e;
                }
                // If the rename fails, the temp file is removed; the bytes are still returned,
                // just not cached.
                if (!tmp.renameTo(disk)) tmp.delete();
            }
            return data;
        } finally {
            // The connection is released whether reading succeeded or threw.
            conn.disconnect();
        }
    }
}
