/*
 * Both public entry points open an output stream and pass it to download. download claims the URL
 * in a synchronized set, copies the HTTP body into the stream and releases the URL on success or
 * failure. The set is the only state shared between threads, and callbacks run on the downloading
 * thread. Once the stream reaches download, download closes it on every path.
 */
package ctrip.android.basebusiness.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ctrip.foundation.util.FileUtil;

/**
 * Downloads files over HTTP(S) on the calling thread (callers run it in the background) and
 * remembers which URLs are under way, so one URL is not fetched twice at once.
 */
public class DownloadFileManager {
    private static final DownloadFileManager INSTANCE = new DownloadFileManager();
    /**
     * Holds a URL from a successful add until the remove at the end of download. add returning
     * false is how a concurrent download of the same URL is detected.
     */
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());

    public interface DownloadFileCallback {
        void beginDownload(String url);

        void downloadFail(String url, String reason);

        /** path: where the file was written (a content URI or a file path). */
        void downloadSucceed(String path);
    }

    public static DownloadFileManager getInstance() {
        return INSTANCE;
    }

    public boolean isDownloading(String url) {
        return downloading.contains(url);
    }

    /** Writes the file into the shared-storage target saveResult (FileUtil.saveFileToPersistentStorage). */
    public void downloadFileToUri(String url, String fileName, FileUtil.SaveResult saveResult, DownloadFileCallback callback) {
        // callback must be non-null here and in every later path, as it is called without a check.
        if (saveResult == null) {
            callback.downloadFail(url, "no storage for " + fileName);
            return;
        }
        // On success the target reported is the string form of the file URI.
        download(url, saveResult.openFile(), String.valueOf(saveResult.getFileUri()), callback);
    }

    /** Writes the file to dest, creating its folder. */
    public void downloadFile(String url, File dest, DownloadFileCallback callback) {
        OutputStream out = null;
        try {
            File dir = dest.getParentFile();
            // Only the parent folder is created. If that fails, the failure shows up when
            // FileOutputStream cannot open dest.
            if (dir != null && !dir.exists()) dir.mkdirs();
            out = new FileOutputStream(dest);
        } catch (Exception e) {
            callback.downloadFail(url, e.toString());
            return;
        }
        download(url, out, dest.getAbsolutePath(), callback);
    }

    private void download(String url, OutputStream out, String target, DownloadFileCallback callback) {
        if (out == null) {
            callback.downloadFail(url, "cannot write " + target);
            return;
        }
        // The URL is claimed before beginDownload, so a second caller with the same URL fails at
        // once and its unused stream is closed.
        if (!downloading.add(url)) {
            try {
                out.close();
            } catch (Exception ignored) {
            }
            callback.downloadFail(url, "already downloading");
            return;
        }
        callback.beginDownload(url);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 s to connect and 30 s of silence between reads.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // Any non-2xx status fails: 404/100 gives 4 and 304 gives 3, while 200 and 206 give 2
            // and pass.
            if (code / 100 != 2) throw new java.io.IOException("HTTP " + code);
            // Declaring out as the resource o closes the output stream as well as the input when
            // copying ends or throws.
            try (InputStream in = conn.getInputStream(); OutputStream o = out) {
                byte[] buf = new byte[8192];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
            }
            // The URL is released before the success callback, so that callback may start the same
            // URL again.
            downloading.remove(url);
            callback.downloadSucceed(target);
        } catch (Exception e) {
            downloading.remove(url);
            try {
                out.close();
            } catch (Exception ignored) {
            }
            callback.downloadFail(url, e.toString());
        } finally {
            // The connection is disconnected on success and failure alike.
            if (conn != null) conn.disconnect();
        }
    }
}
