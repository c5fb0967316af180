/*
 * Scales picked images and writes them as JPEG files. createThumbnail decodes at a power-of-two
 * sample size. compressImageByScaleSize shrinks and re-encodes until the file fits a byte limit.
 * Both save through write, which creates the target folder first.
 */
package ctrip.business.pic.picupload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/** Image scaling for picked pictures. */
public class ImagePickerUtil {
    /** Writes a JPEG thumbnail whose longer side is about maxSide pixels; returns its path. */
    public static String createThumbnail(String src, String dst, int maxSide) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, o);
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= maxSide) sample *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        Bitmap b = BitmapFactory.decodeFile(src, o);
        if (b == null) throw new IllegalArgumentException("not an image: " + src);
        write(b, dst, 80);
        return dst;
    }

    /** Scales and re-encodes the image until the file is at most maxFileSize bytes; returns the new path. */
    public static String compressImageByScaleSize(String src, String dst, int maxFileSize, boolean keepOriginal) throws Exception {
        File in = new File(src);
        // The source path is returned untouched when keepOriginal is set, there is no limit, or
        // the file already fits.
        if (keepOriginal || maxFileSize <= 0 || in.length() <= maxFileSize) return src;
        Bitmap b = BitmapFactory.decodeFile(src);
        if (b == null) throw new IllegalArgumentException("not an image: " + src);
        int quality = 90;
        write(b, dst, quality);
        // Each round scales to 3/4 and lowers quality by 10, not below 60 (90, 80, 70, 60, 60…).
        // It stops once the width is 200 or less, even if the file is still too big.
        while (new File(dst).length() > maxFileSize && b.getWidth() > 200) {
            b = Bitmap.createScaledBitmap(b, b.getWidth() * 3 / 4, b.getHeight() * 3 / 4, true);
            quality = Math.max(60, quality - 10);
            write(b, dst, quality);
        }
        return dst;
    }

    private static void write(Bitmap b, String dst, int quality) throws Exception {
        File f = new File(dst);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }
    }
}
