package ctrip.base.ui.imageeditor.multipleedit.resources.download;

import android.content.Context;

import ctrip.foundation.FoundationContextHolder;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Set;

/** Sticker and template resources downloaded to the app's files, one file per URL (named by its MD5). */
public class ResourcesDownLoadManager {
    private static final String DIR = "ct_image_editor_resources";

    public static File getLocalFile(String url) {
        Context context = FoundationContextHolder.getContext();
        if (context == null || url == null) {
            return null;
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(new File(context.getFilesDir(), DIR), String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            return null;
        }
    }

    /** True when every resource of the set is on disk; an empty set needs nothing. */
    public static boolean checkIsAllDownLoad(Set<String> urls) {
        if (urls == null) {
            return true;
        }
        for (String url : urls) {
            File file = getLocalFile(url);
            if (file == null || !file.exists()) {
                return false;
            }
        }
        return true;
    }
}
