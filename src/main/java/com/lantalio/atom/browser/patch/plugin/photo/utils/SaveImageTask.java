package com.lantalio.atom.browser.patch.plugin.photo.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.react.utils.Storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Saves a server image (its URL is the serverId the page gave) to the app's HyPhoto folder, where
 * the page's base64 downloads go too, and adds it to the media store. The result is reported to JS
 * once the save has finished.
 */
public class SaveImageTask extends AsyncTask<Void, Void, File> {
    private final Context context;
    private final String serverId;
    private final JSResponse jsRes;

    public SaveImageTask(Context context, String serverId, JSResponse jsRes) {
        this.context = context;
        this.serverId = serverId;
        this.jsRes = jsRes;
    }

    @Override
    protected File doInBackground(Void... params) {
        File dir = new File(Storage.getFileDir(context), "HyPhoto");
        dir.mkdirs();
        File file = new File(dir, new SimpleDateFormat("yyyy_MM_dd").format(new Date()) + "_" + UUID.randomUUID() + ".jpg");
        try (InputStream in = new URL(serverId).openStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return file;
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            jsRes.error(20510, "下载图片失败", null);
        } else {
            new MediaScannerClient(context, file.getPath(), "image/jpeg");
            jsRes.success(null);
        }
    }
}
