/*
 * Pairs a bitmap reference with a rotation value. Both are set once at construction and have no
 * setters.
 */
package app.image;

import android.graphics.Bitmap;

public class BitmapHolder {

    private Bitmap bitmap;
    private int rotation;

    public BitmapHolder(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotation() {
        return rotation;
    }
}
