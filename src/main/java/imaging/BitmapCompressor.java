/*
 * Encodes a bitmap as JPEG, lowering quality by ten from 100 until the bytes fit in 300 KB or
 * quality reaches 10. A null bitmap gives an empty array.
 */
package imaging;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** JPEG-compresses images for upload, lowering the quality until they fit in 300 KB. */
public class BitmapCompressor {
    private static final int MAX_BYTES = 300 * 1024;

    public static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap == null) return out.toByteArray();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // There are at most ten encodings (100, 90 … 10), and the last one is returned even if it
        // is still above the limit.
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
