package com.lantalio.atom.browser.patch.plugin.photo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Image and file helpers of the H5 photo and upload plugins. */
public class QWebUtil {
    /** The image's size only (outWidth, outHeight); no pixels are loaded. */
    public static BitmapFactory.Options getImageSize(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o;
    }

    /** The image scaled so that its longer side is at most maxSide pixels. */
    public static Bitmap getThumbnail(File file, int maxSide) {
        BitmapFactory.Options o = getImageSize(file.getAbsolutePath());
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= maxSide) sample *= 2;
        BitmapFactory.Options d = new BitmapFactory.Options();
        d.inSampleSize = sample;
        Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath(), d);
        if (b == null) return null;
        float scale = Math.min(1f, maxSide / (float) Math.max(b.getWidth(), b.getHeight()));
        return scale >= 1f ? b : Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * scale), Math.round(b.getHeight() * scale), true);
    }

    /** MD5 (hex) of key, a safe file name. */
    public static String hashKeyForDisk(String key) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }

    /** Deletes a file or a folder with everything in it. */
    public static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File c : children) deleteDir(c);
        file.delete();
    }
}
