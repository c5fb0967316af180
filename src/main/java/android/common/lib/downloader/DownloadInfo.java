package android.common.lib.downloader;

/** A file to download: its url and the local path it is saved to. */
public class DownloadInfo {
    private final String url;
    private final String filePath;

    DownloadInfo(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }
}
