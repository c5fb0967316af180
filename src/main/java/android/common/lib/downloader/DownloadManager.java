package android.common.lib.downloader;

public class DownloadManager {
}
