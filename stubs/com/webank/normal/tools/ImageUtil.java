// Stand-in for the WeBank image helper: downloads and decodes an image off the main thread and
// gives the bitmap (null on failure) to the callback on the main thread.
package com.webank.normal.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.webank.normal.thread.ThreadOperate;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {
    public static void downLoadImage2CallBack(String url, ThreadOperate.UiThreadCallback<Bitmap> cb) {
        new Thread(() -> {
            Bitmap b = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(15000);
                c.setReadTimeout(15000);
                try (InputStream in = c.getInputStream()) {
                    b = BitmapFactory.decodeStream(in);
                } finally {
                    c.disconnect();
                }
            } catch (Exception ignored) {
            }
            final Bitmap result = b;
            ThreadOperate.runOnUiThread(() -> cb.callback(result));
        }, "ImageUtil-download").start();
    }
}
