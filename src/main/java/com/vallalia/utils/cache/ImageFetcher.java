/*
 * Fetches the images of ImageWorker: it downloads the string form of data as a URL into memory,
 * reads only the image bounds, then decodes again with a power-of-two sample size that keeps both
 * sides at or above the requested size. Any exception is logged and returns null, which
 * ImageWorker treats as a failed load.
 */
package com.vallalia.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vallalia.utils.QLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** An ImageWorker that downloads its images by URL, scaled down to about the requested size. */
public class ImageFetcher extends ImageWorker {

    private final int width;
    private final int height;

    public ImageFetcher(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(String.valueOf(data)).openConnection();
            // The timeouts limit how long a worker thread waits on a slow server.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            byte[] bytes = out.toByteArray();
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            int sample = 1;
            // E.g. 1600x1200 for 400x300: halving gives 800x600, then 400x300, both still large
            // enough, so sample is 4; the next halving, 200x150, is too small.
            while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            // Fresh options clear inJustDecodeBounds, so this decode returns pixels.
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
        } catch (Exception e) {
            QLog.e(e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
