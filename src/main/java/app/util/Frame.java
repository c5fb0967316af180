/*
 * Holds a frame image that getBitmap decodes from path on first use and then caches; setBitmap
 * replaces the cached bitmap and sets state to 3.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class Frame {
    private String path;
    private int state = 0;
    private float scale = 1f;

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        if (bitmap == null && !TextUtils.isEmpty(path)) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        state = 3;
        CVLogger.info("Frame", "setBitmap is called!");
        this.bitmap = bitmap;
    }


}
