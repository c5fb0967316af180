package android.common.lib.downloader;

public interface DownloadListener {
}
