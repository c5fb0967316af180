/*
 * Bitmap cache in two levels: an LRU in memory measured in bytes, in front of one file per key in
 * a disk directory. Reads check memory and then disk, and a disk hit is copied into memory. Writes
 * go into memory first, then are compressed to the key's file.
 */
package com.vallalia.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.vallalia.utils.QLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Two-level bitmap cache: an in-memory LRU (an eighth of the heap) in front of files in a cache
 * directory, one file per key hash, written in the params' format.
 */
public class ImageCache {

    /** Keeps an ImageCache alive beyond one screen (see ImageCacheGlobal). */
    public interface ImageCacheRetain {
        ImageCache getImageCache();

        void setImageCache(ImageCache imageCache);
    }

    public static class ImageCacheParams {
        public File diskCacheDir;
        public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        public int compressQuality = 90;

        public ImageCacheParams(Context context, String uniqueName) {
            diskCacheDir = CacheHelper.getDiskCacheDir(context, uniqueName);
        }
    }

    private final ImageCacheParams params;
    private final LruCache<String, Bitmap> memory;

    public ImageCache(ImageCacheParams params) {
        this.params = params;
        // The budget is in bytes, matching sizeOf, e.g. 32 MB on a 256 MB heap; least-recently
        // used entries are evicted beyond it.
        memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        if (!params.diskCacheDir.exists()) {
            // Created up front so later file writes find their directory.
            params.diskCacheDir.mkdirs();
        }
    }

    private File file(String key) {
        // The name is the key's hashCode in hex plus the key length, e.g. "abc" (hash 96354) gives
        // "17862_3".
        return new File(params.diskCacheDir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return memory.get(key);
    }

    public Bitmap getBitmapFromDiskCache(String key) {
        File f = file(key);
        // decodeFile yields null for an unreadable file, so a missing or bad file both count as a
        // miss.
        Bitmap b = f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
        if (b != null) {
            memory.put(key, b);
        }
        return b;
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        memory.put(key, bitmap);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            // Uses the params' format and quality, JPEG at 90 by default; JPEG keeps no alpha
            // channel.
            bitmap.compress(params.compressFormat, params.compressQuality, out);
        } catch (Exception e) {
            // On failure the memory copy stays, so only the disk level misses the bitmap.
            QLog.e(e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
