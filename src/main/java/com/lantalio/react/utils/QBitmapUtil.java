package com.lantalio.react.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Image file helpers of the upload and video modules. */
public class QBitmapUtil {

    /** The file path behind a plain path, a file: URI or a content: URI (null if there is none). */
    public static String getRealFilePath(Context context, String uriString) {
        if (uriString == null) return null;
        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();
        if (scheme == null) return uriString;
        if ("file".equals(scheme)) return uri.getPath();
        if ("content".equals(scheme)) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst()) return c.getString(0);
            } catch (RuntimeException ignored) {
                // not a media file
            }
        }
        return null;
    }

    /** Decodes the image at path scaled down (by powers of two) to fit maxWidth x maxHeight. */
    public static Bitmap scaleImage(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (maxWidth > 0 && maxHeight > 0 && (o.outWidth / (sample * 2) >= maxWidth || o.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    /** MD5 (hex) of key, a safe file name. */
    public static String hashKeyForDisk(String key) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }

    /** The rotation (0, 90, 180, 270) the photo's EXIF orientation asks for. */
    public static int readPictureDegree(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
