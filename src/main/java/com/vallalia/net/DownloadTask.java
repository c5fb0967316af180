/*
 * Streams a DownloadData's URL into its save file on a new thread. When some bytes are already
 * saved, it uses a Range header to ask only for the rest. The shared DownloadData is updated and
 * saved after every read and passed to the listener, so the listener runs on the download thread.
 * setStop, called from another thread, ends the read loop before the next read.
 */
package com.vallalia.net;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a DownloadData's file on a background thread, resuming where it stopped, and reports
 * the progress to a listener after each chunk. setStop(true) ends it; the progress stays saved.
 */
public class DownloadTask {

    public interface DownloadProgressChangeListener {
        void onProgressChange(DownloadData downloadData);

        void onDownloadFailure();
    }

    private final DownloadData data;
    private final DownloadProgressChangeListener listener;
    /**
     * Volatile so the download thread sees a stop set from the UI thread.
     */
    private volatile boolean stop;

    public DownloadTask(DownloadData data, DownloadProgressChangeListener listener) {
        this.data = data;
        this.listener = listener;
    }

    public DownloadData getDownloadData() {
        return data;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    /**
     * Each call starts a separate thread working on the same DownloadData.
     */
    public void execute() {
        new Thread("DownloadTask") {
            @Override
            public void run() {
                download();
            }
        }.start();
    }

    private void download() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(data.url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (data.downloaded > 0) {
                conn.setRequestProperty("Range", "bytes=" + data.downloaded + "-");
            }
            int code = conn.getResponseCode();
            // A 200 reply carries the whole file, whether or not a Range was sent, so writing
            // restarts at offset 0 and the size comes from this reply.
            if (code == HttpURLConnection.HTTP_OK) {
                data.downloaded = 0;
                data.filesize = conn.getContentLength();
            } else if (code == HttpURLConnection.HTTP_PARTIAL) {
                if (data.filesize <= 0) {
                    // A 206 body holds only the remainder: with 300000 bytes saved and 700000
                    // sent, the size becomes 1000000. A size kept from an earlier run is left
                    // unchanged.
                    data.filesize = data.downloaded + conn.getContentLength();
                }
            } else {
                throw new java.io.IOException("HTTP " + code);
            }
            data.filepath = data.savefile.getAbsolutePath();
            InputStream in = conn.getInputStream();
            RandomAccessFile out = new RandomAccessFile(data.savefile, "rw");
            try {
                // "rw" mode keeps the bytes already on disk, and seeking to downloaded appends
                // after them; after a 200 reply this is offset 0.
                out.seek(data.downloaded);
                byte[] buf = new byte[16 * 1024];
                int n;
                while (!stop && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    data.downloaded += n;
                    data.saveDatas();
                    if (listener != null) {
                        listener.onProgressChange(data);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (Exception e) {
            // Progress is stored even on failure, so the next attempt resumes from it. No failure
            // is reported once stop was set.
            data.saveDatas();
            if (!stop && listener != null) {
                listener.onDownloadFailure();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
