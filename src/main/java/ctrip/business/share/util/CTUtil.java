package ctrip.business.share.util;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

import ctrip.foundation.FoundationContextHolder;

/** Share helpers: toast, temp-file folders and the file provider authority. */
public class CTUtil {
    public static void showToast(Context context, String text) {
        if (context != null) Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** Folder of temporary share images (ends with a separator). */
    public static String getShareRootPath(Context context) {
        return dir(context, "share");
    }

    /** Weibo reads shared images from external app storage, so its folder lives there. */
    public static String getWBShareRootPath(Context context) {
        File ext = context.getExternalFilesDir(null);
        File d = new File(ext != null ? ext : context.getFilesDir(), "wbshare");
        d.mkdirs();
        return d.getAbsolutePath() + File.separator;
    }

    public static String getWBShareImagePath() {
        return getWBShareRootPath(FoundationContextHolder.getContext()) + "wb_share_image.jpg";
    }

    public static String getFileProviderAuthorities(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    private static String dir(Context context, String name) {
        File d = new File(context.getCacheDir(), name);
        d.mkdirs();
        return d.getAbsolutePath() + File.separator;
    }
}
