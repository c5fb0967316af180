package android.common.lib.downloader;

/** Progress of one download (progress in percent). */
public interface DownloadListener {
    void onStart(DownloadInfo info);

    void onProgress(DownloadInfo info, int progress);

    void onStop(DownloadInfo info);

    void onError(DownloadInfo info);

    void onSuccess(DownloadInfo info);
}
