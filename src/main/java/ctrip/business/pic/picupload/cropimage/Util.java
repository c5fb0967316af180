package ctrip.business.pic.picupload.cropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Surface;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;

import ctrip.foundation.FoundationContextHolder;

/** Helpers of the crop screen. */
public class Util {
    public static void closeSilently(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable ignored) {
        }
    }

    /** Rotation of the activity's display in degrees (0, 90, 180, 270). */
    public static int getOrientationInDegree(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: return 90;
            case Surface.ROTATION_180: return 180;
            case Surface.ROTATION_270: return 270;
            default: return 0;
        }
    }

    /** Saves the bitmap as JPEG in the app's picture folder and returns the file path (null on failure). */
    public static String saveBitmapToSDCard(Bitmap bitmap) {
        File base = FoundationContextHolder.getContext().getExternalFilesDir("crop");
        File dir = base != null ? base : new File(FoundationContextHolder.getContext().getCacheDir(), "crop");
        dir.mkdirs();
        File f = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return f.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
