/*
 * Runs HTTP downloads one after another on a single worker thread and posts every listener
 * callback to the main thread. Each body is written to a .part file beside its target and is
 * renamed into place only after it has been read in full. Cancelling works by generation:
 * stopDownload bumps a shared counter, and a task whose captured value no longer matches stops at
 * its next read.
 */
package android.common.lib.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Downloads one file at a time over HTTP to a local path, reporting progress on the main thread. */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger stops = new AtomicInteger();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public DownloadInfo generatorDownloadInfo(String url, String filePath) {
        return new DownloadInfo(url, filePath);
    }

    /** Cancels the download in progress (it reports onStop). */
    public void stopDownload() {
        stops.incrementAndGet();
    }

    public void startDownload(DownloadInfo info, DownloadListener l) {
        // This value is captured at enqueue time. A stopDownload call made after this point stops
        // this task at its first read, even if the task has not begun, while downloads started
        // later capture the new value and run.
        final int gen = stops.get();
        worker.execute(() -> {
            main.post(() -> l.onStart(info));
            File target = new File(info.getFilePath()), part = new File(info.getFilePath() + ".part");
            if (target.getParentFile() != null) target.getParentFile().mkdirs();
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL(info.getUrl()).openConnection();
                long total = c.getContentLengthLong(), done = 0;
                int last = -1;
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    // A stop is noticed only between reads, after the current read returns.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        if (stops.get() != gen) {
                            part.delete();
                            main.post(() -> l.onStop(info));
                            return;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        // Example: for a 20000-byte body, 8192 bytes done gives 8192*100/20000 =
                        // 40. With no Content-Length (total -1), p stays 0, so only one onProgress
                        // is posted.
                        int p = total > 0 ? (int) (done * 100 / total) : 0;
                        if (p != last) {
                            last = p;
                            main.post(() -> l.onProgress(info, p));
                        }
                    }
                }
                // The rename publishes the file. If it fails, the catch deletes the .part file and
                // reports onError.
                if (!part.renameTo(target)) throw new java.io.IOException("cannot save " + target);
                main.post(() -> l.onSuccess(info));
            } catch (Exception e) {
                part.delete();
                main.post(() -> l.onError(info));
            } finally {
                if (c != null) c.disconnect();
            }
        });
    }
}
