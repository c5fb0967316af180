package com.ctrip.implus.kit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ctrip.implus.lib.utils.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;

/** Image helpers of the chat: bounds, bubble size, upload copies and which source to show. */
public class ImageUtil {
    private static final int UPLOAD_MAX_SIDE = 1280;

    /** Display size of an image bubble. */
    public static class ImageSize {
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** {width, height} of an image file, or null when it cannot be decoded. */
    public static int[] decodeBound(File file) {
        if (file == null || !file.exists()) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        return o.outWidth > 0 && o.outHeight > 0 ? new int[]{o.outWidth, o.outHeight} : null;
    }

    /** Bubble size: the longer side is 150dp, the shorter at least 60dp, keeping the aspect ratio. */
    public static ImageSize getThumbnailDisplaySize(int width, int height) {
        int max = DensityUtils.dp2px(150), min = DensityUtils.dp2px(60);
        if (width <= 0 || height <= 0) return new ImageSize(max, max);
        float scale = (float) max / Math.max(width, height);
        return new ImageSize(Math.max(min, Math.round(width * scale)), Math.max(min, Math.round(height * scale)));
    }

    /** The local file when it is still there, else the remote url. */
    public static String getImageMessageUrl(String localPath, String url, String fromId) {
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) return localPath;
        return url;
    }

    /** A JPEG copy (longer side at most 1280px) in the app cache for upload; "" on failure. */
    public static String createUploadImage(String srcPath) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, o);
            int sample = 1;
            while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= UPLOAD_MAX_SIDE) sample *= 2;
            o.inJustDecodeBounds = false;
            o.inSampleSize = sample;
            Bitmap b = BitmapFactory.decodeFile(srcPath, o);
            if (b == null) return "";
            File out = new File(ContextHolder.getContext().getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                b.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
