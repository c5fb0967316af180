package com.vallalia.im.base.util;

import android.content.Context;

import com.vallalia.db.update.DBOpenUpdateHelper;
import com.vallalia.im.base.common.QunarIMApp;

import java.io.File;
import java.util.List;

/**
 * The user's favourite emoticons, kept as image files in one folder of the app's files.
 */
public final class EmotionUtils {
    public static final File EMOJICON_DIR = new File(QunarIMApp.getContext().getFilesDir(), "favorite_emojicon");

    private EmotionUtils() {
    }

    /** Copies each image (a local path) into the favourite folder under its own file name. */
    public static void saveImgToFavoriteEmojiconDir(Context context, List<String> paths) {
        if (paths == null) {
            return;
        }
        if (!EMOJICON_DIR.isDirectory() && !EMOJICON_DIR.mkdirs()) {
            LogUtil.e("EmotionUtils", "cannot create " + EMOJICON_DIR, null);
            return;
        }
        for (String path : paths) {
            File source = new File(path);
            if (!source.isFile()) {
                continue;
            }
            DBOpenUpdateHelper.copyFile(source, new File(EMOJICON_DIR, source.getName()));
        }
    }
}
