/*
 * Downloads a URL that starts with http into a file under the cache folder h5_download, on a
 * background thread. It answers the command's callback with the saved path or with the failure
 * reason from DownloadFileManager.
 */
package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import java.io.File;

import ctrip.android.basebusiness.utils.DownloadFileManager;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/** Downloader_a: fetches a URL into the app cache ("h5_download") and answers the local path. */
public class H5DownloaderPlugin extends H5Plugin {
    public String TAG = "Downloader_a";

    /** args: url, suffix (file extension, optional). */
    @JavascriptInterface
    public void downloadData(String jsonStr) {
        final H5URLCommand command = new H5URLCommand(jsonStr);
        final String url = command.getArgumentsDict().optString("url");
        if (!url.startsWith("http")) {
            callBackToH5(command.getCallbackTagName(), "invalid url", null);
            return;
        }
        String suffix = command.getArgumentsDict().optString("suffix");
        // A slash in the suffix is refused, so the file name stays a single path segment inside
        // h5_download.
        if (suffix.contains("/")) {
            callBackToH5(command.getCallbackTagName(), "invalid suffix", null);
            return;
        }
        // The name is the URL's hash in hex, an underscore, the URL's length and the optional
        // suffix: a 20-character URL whose hash is 1a2b, with suffix pdf, gives 1a2b_20.pdf, and
        // the same URL always maps to the same name.
        final File dest = new File(new File(mContext.getCacheDir(), "h5_download"),
                Integer.toHexString(url.hashCode()) + "_" + url.length() + (suffix.isEmpty() ? "" : "." + suffix));
        ThreadUtils.runOnBackgroundThread(() -> DownloadFileManager.getInstance().downloadFile(url, dest, new DownloadFileManager.DownloadFileCallback() {
            @Override
            public void beginDownload(String u) {
            }

            @Override
            public void downloadFail(String u, String reason) {
                // Failure and success each answer the tag of the original command; beginDownload
                // sends nothing to the page.
                callBackToH5(command.getCallbackTagName(), reason, null);
            }

            @Override
            public void downloadSucceed(String path) {
                callBackToH5(command.getCallbackTagName(), json("savedPath", path));
            }
        }));
    }
}
