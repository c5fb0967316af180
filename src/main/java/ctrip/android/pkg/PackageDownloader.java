/*
 * Runs package downloads on a two-thread pool whose waiting tasks sit in a priority queue.
 * downloading tracks one Task per product from queueing until its run ends. run streams the body
 * to a temporary file, renames it and records the history, then removes the product entry and
 * calls the listener on the pool thread. isInDownloadingForProduct can re-rank a task still
 * waiting in the queue.
 */
package ctrip.android.pkg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ctrip.android.pkg.util.PackageUtil;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads full packages (model.pkgURL) into the download dir as "<pkgId>.zip", one product at
 * a time per product, higher queue priority first.
 */
public class PackageDownloader {
    private static final PackageDownloader INSTANCE = new PackageDownloader();
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, Task> downloading = new ConcurrentHashMap<>();
    /**
     * While fewer than two threads exist, execute starts a thread for the task directly, so
     * priority only orders tasks that wait in the queue.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());

    public static PackageDownloader getInstance() {
        return INSTANCE;
    }

    private class Task implements Runnable, Comparable<Task> {
        final PackageModel model;
        final PackageDownloadListener listener;
        volatile PackageModel.QueuePriority priority;

        Task(PackageModel model, PackageDownloadListener listener) {
            this.model = model;
            this.listener = listener;
            this.priority = model.queuePriority;
        }

        @Override
        public int compareTo(Task other) {
            // Reversed ordinal order puts higher priorities first: a VeryHigh task (3) against a
            // Normal one (0) gives 0 - 3 = -3, so VeryHigh runs first.
            return other.priority.ordinal() - priority.ordinal();
        }

        @Override
        public void run() {
            Error error = null;
            File dir = PackageUtil.getDownloadDir(model.productName);
            // The body goes to ".part" and is renamed only after a full read, so a ".zip" in the
            // dir is never a partial download.
            File part = new File(dir, model.packageID + ".part");
            try {
                dir.mkdirs();
                try (Response response = client.newCall(new Request.Builder().url(model.pkgURL).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                }
                if (!part.renameTo(new File(dir, model.packageID + ".zip"))) {
                    throw new java.io.IOException("cannot keep " + part);
                }
                model.isDownloadedFromServer = true;
                PackageDBUtil.addDownloadHistory(model);
            } catch (Exception e) {
                // Any failure, including a bad HTTP status or a failed rename, removes the partial
                // file and reports code -1 with the exception text.
                part.delete();
                error = new Error(-1, String.valueOf(e));
            }
            // The entry is removed before the callback, so the listener may start a new download
            // of the same product.
            downloading.remove(model.productName);
            if (listener != null) {
                listener.onPackageDownloadCallback(error == null ? model : null, error);
            }
        }
    }

    /** Queues the download unless one for the product is already running. */
    public void download(PackageModel model, PackageDownloadListener listener) {
        if (model.pkgURL == null || model.pkgURL.length() == 0) {
            if (listener != null) listener.onPackageDownloadCallback(null, new Error(-2, "no package url"));
            return;
        }
        Task task = new Task(model, listener);
        // A second request for a product already tracked is dropped, and its listener is never
        // called.
        if (downloading.putIfAbsent(model.productName, task) != null) {
            return;
        }
        executor.execute(task);
    }

    /** Whether the product is downloading; a queued download takes the given priority. */
    public boolean isInDownloadingForProduct(String productName, PackageModel.QueuePriority priority) {
        Task task = downloading.get(productName);
        if (task == null) {
            return false;
        }
        // The queue orders items when they are inserted, so the task is taken out, given the new
        // priority and put back. A task already running or handed to a thread is not in the queue
        // and keeps its priority.
        if (priority != null && executor.getQueue().remove(task)) {
            task.priority = priority;
            executor.getQueue().offer(task);
        }
        return true;
    }
}
